/*
 * Spawns a fixed arc of slash particles around a player, each point computed from px, py, pz and
 * playerYaw and sent to the level with zero velocity. All of it happens inside one static call,
 * and nothing is spawned unless level.f_46443_ is true.
 */
package net.welbero.rider_api.client.particle;

import java.util.Random;

import net.welbero.rider_api.init.ApiRegister;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ParticleUtil {

    public static void spawnSlashParticles(Player player, Level level) {
        if (level.f_46443_) {
            double px = player.m_20185_();
            // The arc's base height is 0.8 of player.m_20192_() above the value m_20186_()
            // returns, and each point is then lifted 1.2 more, plus or minus 0.4.
            double py = player.m_20186_() + player.m_20192_() * 0.8;
            double pz = player.m_20189_();
            float playerYaw = player.m_146908_();
            // Adding 90 degrees to playerYaw sets where the arc begins; angle then sweeps from π/4
            // at i = 0 to 0.725π at i = 19, about 85 degrees in all.
            double startAngle = Math.toRadians(playerYaw + 90);

            int particleCount = 20;
            Random random = new Random();

            for (int i = 0; i < particleCount; i++) {
                // t runs 0, 0.05 … 0.95 and never reaches 1, so each sine term stops short of a
                // full period; at t = 0.25, r peaks at 2.0 and curve at 0.3.
                double t = (double) i / particleCount;

                // 半径を変化させ、「つむじ風」のような形に
                double r = 1.5 + 0.5 * Math.sin(2 * Math.PI * t);

                // 回転角度
                double angle = Math.PI * (0.25 + 0.5 * t);

                // つむじ風の渦巻き効果を追加
                double curve = 0.3 * Math.sin(2 * Math.PI * t);

                // 半径と角度をもとにX,Zの基本座標を決定
                double baseX = r * Math.cos(startAngle + angle);
                double baseZ = r * Math.sin(startAngle + angle);

                // 渦巻きの効果をスパイラル形状に追加
                double offsetX = curve * Math.cos(startAngle + angle + Math.PI / 2);
                double offsetZ = curve * Math.sin(startAngle + angle + Math.PI / 2);

                // X, Y, Zの最終位置を決定
                double x = px + baseX + offsetX;
                double y = py + 1.2 + 0.4 * Math.sin(2 * Math.PI * t);
                double z = pz + baseZ + offsetZ;

                // 位置をランダムにずらし、パーティクルが飛び散る感じを出す
                x += (random.nextDouble() - 0.5) * 0.2;
                y += (random.nextDouble() - 0.5) * 0.1;
                z += (random.nextDouble() - 0.5) * 0.2;

                // パーティクルのスポーン
                level.m_7106_(
                        (ParticleOptions) ApiRegister.get().getRegisterObject("katana_slash", ParticleType.class).get(),
                        x, y, z,
                        0, 0, 0 // 速度なし
                );
            }
        }
    }
}

// Stand-in for Forge's PacketDistributor: which players a server packet goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    /** Distance within which a player tracks an entity (ten chunks of view distance). */
    public static final double TRACKING_RANGE = 160.0;

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p));
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>(key -> {
        ServerLevel level = ServerLevelHolder.server().m_129880_(key);
        return level == null ? List.of() : level.m_6907_();
    });
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> tracking(e, false));
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> tracking(e, true));
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(point -> {
        ServerLevel level = ServerLevelHolder.server().m_129880_(point.dim());
        List<ServerPlayer> out = new ArrayList<>();
        if (level != null) for (ServerPlayer p : level.m_6907_()) {
            double dx = p.m_20185_() - point.x(), dy = p.m_20186_() - point.y(), dz = p.m_20189_() - point.z();
            // Here r2 is checked against the squared distance, so r2 = 64 reaches 8 blocks. Forge
            // passes r2 to the player list, which squares it as a radius, so there the same r2
            // reaches 64 blocks.
            if (p != point.excluded() && dx * dx + dy * dy + dz * dz < point.r2()) out.add(p);
        }
        return out;
    });
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v -> List.copyOf(ServerLevelHolder.server().m_6846_().m_11314_()));
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(v -> List.of());

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) { this.players = players; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(this == SERVER, () -> players.apply(input.get())); }

    public PacketTarget noArg() { return with(() -> null); }

    /** The players whose clients have the entity loaded (and the entity itself when it is a player and self is asked). */
    private static List<ServerPlayer> tracking(Entity entity, boolean self) {
        List<ServerPlayer> out = new ArrayList<>();
        if (entity.m_9236_() instanceof ServerLevel level) for (ServerPlayer p : level.m_6907_()) {
            if (p == entity) {
                if (self) out.add(p);
            } else if (p.m_20280_(entity) < TRACKING_RANGE * TRACKING_RANGE) {
                out.add(p);
            }
        }
        return out;
    }

    public record TargetPoint(ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {
        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) { this(null, x, y, z, r2, dim); }
    }

    public record PacketTarget(boolean toServer, Supplier<List<ServerPlayer>> players) {}

    /** The running server, for the targets that name a dimension. */
    static final class ServerLevelHolder {
        static MinecraftServer server() { return MinecraftServer.current(); }
    }
}

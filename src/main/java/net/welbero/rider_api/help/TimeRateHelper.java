package net.welbero.rider_api.help;

import net.welbero.rider_api.interfaces.timer.ITimeRateEntity;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.ApiStatus;

/**
 * {@link ITimeRateEntity} 状态语义的辅助方法（附属模组不应直接调用）。
 */
@ApiStatus.Internal
public final class TimeRateHelper {

    /** 单次刷新允许的最大子步数。 */
    public static final int MAX_STEPS = 10;
    /** 最大时间倍率。 */
    public static final float MAX_RATE = 10f;

    /**
     * Static helpers only; never instantiated.
     */
    private TimeRateHelper() {
    }

    /**
     * 标记本 tick 已刷数据。
     *
     * @return 若是本 tick 首次刷新返回 {@code true}；否则返回 {@code false}。
     */
    public static boolean markTicked(Entity entity, long stamp) {
        ITimeRateEntity timed = (ITimeRateEntity) entity;
        // A repeated stamp means this tick was already handled. The stamp is written only on the
        // first call, so later calls with the same value return false.
        if (timed.rider_api$getTimeStamp() == stamp) {
            return false;
        }
        timed.rider_api$setTimeStamp(stamp);
        return true;
    }

    /**
     * 累加本 tick 的时间倍率额度并消耗整数步进。
     *
     * @param entity 目标实体
     * @param amount 本 tick 追加的额度（负值按 0 计）
     * @return 实际应执行的子步数（已被 {@link #MAX_STEPS} 截断）
     */
    public static int consume(Entity entity, float amount) {
        ITimeRateEntity timed = (ITimeRateEntity) entity;
        // Negative amounts add nothing. Example: a stored 0.4 plus 2.7 gives 3.1, so 3 steps run
        // and 0.1 is kept.
        float total = timed.rider_api$getTimeAcc() + Math.max(amount, 0f);
        int full = (int) total;
        total -= full;
        // Only the fraction is kept, so whole steps above MAX_STEPS are dropped, not carried: a
        // total of 13.2 returns 10 and stores 0.2.
        timed.rider_api$setTimeAcc(total);
        return Math.min(full, MAX_STEPS);
    }

    /**
     * 当前累加器携带的小数部分，用于客户端渲染插值。
     *
     * @return [0, 1] 区间的小数偏移；累加器为负时返回 0
     */
    public static float partialTick(Entity entity) {
        float acc = ((ITimeRateEntity) entity).rider_api$getTimeAcc();
        if (acc < 0f) {
            return 0f;
        }
        return Math.min(acc, 1f);
    }
}

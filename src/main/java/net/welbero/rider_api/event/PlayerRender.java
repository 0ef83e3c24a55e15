/*
 * Client render hooks for rider armour and player effects. For GeckoLib armour, it hides vanilla
 * player-model parts covered by GeoItem pieces before a player is drawn, and it draws the chest
 * armour's arm bone in first person in place of the vanilla arm. It also draws a skin arm when the
 * chest is a GeoItem and the main hand is empty. Effects held by the shared PlayerEffectManager
 * are ticked each client tick. FollowPlayer effects are drawn after each player, turned to the
 * body yaw, and WorldPosition effects are drawn in the level within 64 blocks of the camera. Login
 * and logout both clear the manager.
 */
package net.welbero.rider_api.event;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.welbero.rider_api.compat.animation.GeoArmorBender;
import net.welbero.rider_api.compat.animation.PlayerAnimator;
import net.welbero.rider_api.effect.EffectAnchor;
import net.welbero.rider_api.effect.PlayerEffect;
import net.welbero.rider_api.effect.PlayerEffectManager;
import net.welbero.rider_api.effect.render.PlayerEffectRenderer;
import net.welbero.rider_api.item.base.armor.BaseRiderArmor;
import net.welbero.rider_api.item.base.armor.BaseRiderArmorBase;
import net.welbero.rider_api.item.renderer.base.BaseGeoArmorRenderer;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class PlayerRender {

    /**
     * 检查当前环境是否加载了 GeckoLib 模组
     * <p>
     * 通过 Forge 的 {@link ModList} 检查 geckolib 模组是否已加载。
     * 此方法在每次调用时实时检查。
     *
     * @return true 如果 GeckoLib 模组已加载，false 否则
     */
    public static boolean isGeckolib() {
        // Queried on every call rather than cached; each GeckoLib handler below returns early when
        // it is false.
        return ModList.get().isLoaded("geckolib");
    }

    /**
     * 处理手臂渲染事件
     * <p>
     * 当渲染玩家手臂时触发此事件。检查玩家胸部是否装备了 Rider 护甲，
     * 如果满足条件则取消默认渲染并委托给 GeckoLib 渲染系统。
     *
     * @param event 手臂渲染事件，包含渲染上下文信息
     */
    @SubscribeEvent
    public static void renderHandEvent(RenderArmEvent event) {
        if(!isGeckolib()) return;
        Minecraft mc = Minecraft.m_91087_();

        AbstractClientPlayer player = event.getPlayer();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource bufferSource = event.getMultiBufferSource();
        int packedLight = event.getPackedLight();
        float partialTick = mc.m_91296_();

        EquipmentSlot slot = EquipmentSlot.CHEST;
        ItemStack chest = player.m_6844_(slot);
        // Starts as true, so a chest item that is not BaseRiderArmorBase is never restricted here;
        // only rider armour can veto its own arm rendering.
        boolean otherLimit = true;
        if(chest.m_41720_() instanceof BaseRiderArmorBase armor){
            otherLimit = armor.limitToRenderArmor(player,chest);
        }
        // renderArm fetches the stack from the slot again itself, so only the slot is passed, not
        // the stack.
        renderArm(event, player, slot, poseStack, bufferSource, partialTick, packedLight, otherLimit);
    }

    /**
     * 渲染玩家第一人称手臂上的 GeckoLib 护甲
     * <p>
     * 若指定槽位装备的是 GeckoLib 物品且满足额外限制条件，
     * 则只显示当前手臂对应的护甲骨骼并渲染，同时取消原版手臂渲染。
     *
     * @param event           手臂渲染事件，包含完整的渲染上下文信息
     * @param player          正在渲染的客户端玩家实体，用于获取装备和状态信息
     * @param slot             需要渲染的护甲所在装备槽位
     * @param poseStack        渲染变换矩阵栈，用于应用平移、旋转、缩放等变换
     * @param bufferSource     多层缓冲源，用于获取顶点消费者进行渲染
     * @param partialTick     部分游戏刻，用于插值计算平滑动画过渡
     * @param packedLight      打包的光照信息，包含方块光和天空光等数据
     * @param otherLimit 额外的渲染条件限制标志，由护甲的 limitToRenderArmor 决定
     */
    public static void renderArm(RenderArmEvent event, AbstractClientPlayer player, EquipmentSlot slot, PoseStack poseStack, MultiBufferSource bufferSource, float partialTick, int packedLight, boolean otherLimit) {
        ItemStack chest = player.m_6844_(slot);
        // An empty stack passes this check and is filtered by the emptiness test further down.
        if(chest == null) return;

        EntityRenderDispatcher entityRenderDispatcher = Minecraft.m_91087_().m_91290_();
        PlayerRenderer playerRenderer = (PlayerRenderer) entityRenderDispatcher.m_114382_(player);
        PlayerModel<AbstractClientPlayer> playerModel = playerRenderer.m_7200_();
        // This push is matched by the pop at the end on every path through the method, including
        // when nothing is drawn.
        poseStack.m_85836_();

        if (!chest.m_41619_()) {
            if(chest.m_41720_() instanceof GeoItem geoItem && otherLimit) {
                // For a GeoItem, Forge's armour-model hook is expected to return a
                // GeoArmorRenderer, because this cast accepts no other Model type.
                GeoArmorRenderer geoArmorRender = (GeoArmorRenderer) getArmorModelHook(player, chest, slot, playerModel);
                VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110473_(geoArmorRender.getTextureLocation(geoItem)));
                RenderType renderType = RenderType.m_110473_(geoArmorRender.getTextureLocation(geoItem));
                Color renderColor = Color.WHITE;
                // The baked model is looked up from the item's model resource on the renderer's
                // geo model, and then drawn with the bone visibility set below.
                BakedGeoModel model = geoArmorRender.getGeoModel().getBakedModel(geoArmorRender.getGeoModel().getModelResource(geoItem));
                // 设置所有骨骼为不可见（基础隐藏）
                SetAllBoneNoVisible(geoArmorRender);
                // 判断是否需要锁定骨骼变换
                // 当启用 PlayerAnimator 且播放器处于 THIRD_PERSON_MODEL 模式时，不锁定骨骼变换
                // 其他情况下锁定骨骼变换
                boolean needLock = !PlayerAnimator.instance().installed() || !(player instanceof IAnimatedPlayer animated) || animated.playerAnimator_getAnimation().getFirstPersonMode() != FirstPersonMode.THIRD_PERSON_MODEL;
                // 获取右臂骨骼，根据渲染手控制可见性
                GeoBone right = geoArmorRender.getRightArmBone();
                // Only the bone for the arm in the event stays visible, so a RIGHT event draws the
                // right arm bone alone even though both bones belong to one renderer.
                if (right != null) {
                    // 右臂骨骼可见性：仅当渲染右手时可见
                    boolean visible = event.getArm() == HumanoidArm.RIGHT;
                    right.setHidden(!visible);
                    // When locked, the bone is reset to a zero rotation and position, so the
                    // first-person arm is drawn at rest. With PlayerAnimator's THIRD_PERSON_MODEL
                    // first-person mode, the pose the bone holds is kept instead.
                    if (needLock) {
                        // 锁定旋转和位置到零点
                        right.updateRotation(0, 0, 0);
                        right.updatePosition(0, 0, 0);
                    }
                }
                // 获取左臂骨骼，根据渲染手控制可见性
                GeoBone left = geoArmorRender.getLeftArmBone();
                if (left != null) {
                    // 左臂骨骼可见性：仅当渲染左手时可见
                    boolean visible = event.getArm() == HumanoidArm.LEFT;
                    left.setHidden(!visible);
                    if (needLock) {
                        left.updateRotation(0, 0, 0);
                        left.updatePosition(0, 0, 0);
                    }
                }
                // Color.WHITE's channels are scaled from 0–255 down to the 0–1 multipliers this
                // call takes. The true argument and the packed light come straight from the arm
                // event.
                geoArmorRender.actuallyRender(poseStack, (Item) geoItem, model, renderType, bufferSource, buffer, true, partialTick, packedLight, OverlayTexture.f_118083_, renderColor.getRed() / 255f, renderColor.getGreen() / 255f, renderColor.getBlue() / 255f, renderColor.getAlpha() / 255f);
                // 取消原版手臂渲染
                event.setCanceled(true);
            }
        }
        poseStack.m_85849_();
    }

    /**
     * 设置所有骨骼为不可见（默认全部隐藏）
     * <p>
     * 为护甲渲染器设置所有骨骼的隐藏状态，随后可由特定骨骼根据需要单独控制可见性。
     * 这种方式采用"先隐藏后控制"的策略，确保只渲染需要的部件。
     *
     * @param render 护甲渲染器实例
     */
    public static void SetAllBoneNoVisible(GeoArmorRenderer<?> render) {
        // Any exception while looking up or hiding bones is swallowed, so a renderer without some
        // bones or a failing visibility map just leaves those bones unchanged. Arm bones are not
        // in the list below; renderArm sets them after this call.
        try {
            // 首先设置基础骨骼的可见性
            List<GeoBone> geoBones = Arrays.asList(
                    render.getHeadBone(),           // 头部
                    render.getBodyBone(),           // 身体
                    render.getRightLegBone(),        // 右腿
                    render.getRightBootBone(),       // 右靴
                    render.getLeftLegBone(),          // 左腿
                    render.getLeftBootBone()          // 左靴
            );
            // Getters may return null for bones a model does not define, so those entries are
            // skipped.
            for (GeoBone geoBone : geoBones) {
                if (geoBone != null) {
                    geoBone.setHidden(true);
                }
            }

            // 处理 BaseGeoArmorRenderer 类型的自定义骨骼可见性
            if (render instanceof BaseGeoArmorRenderer<?> renderer) {
                // The custom map runs after the base hiding, so it can override it for named
                // bones. Each value goes straight to setHidden, so true hides the bone and false
                // shows it: "helmet"→false would reveal a bone named helmet.
                if (renderer.getGeoArmorInterface() != null) {
                    // 获取自定义骨骼可见性映射表
                    Map<String, Boolean> map = renderer.getGeoArmorInterface().visibilityBones(renderer);
                    // 遍历并设置每个骨骼的可见性
                    for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                        // Names with no matching bone in the model give an empty Optional and are
                        // ignored.
                        renderer.getGeoModel().getBone(entry.getKey())
                                .ifPresent(bone -> bone.setHidden(entry.getValue()));
                    }
                }
            }
        } catch (Exception ignored) {
            // 忽略异常，避免渲染时崩溃
        }
    }

    /**
     * 处理客户端登录事件，清空所有玩家特效列表
     */
    @SubscribeEvent
    public static void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        // Clearing on login means effects left from an earlier session are not drawn in the new
        // one.
        PlayerEffectManager.get().clearAll();
    }

    /**
     * 处理客户端登出事件，清空护甲动画状态和所有玩家特效列表
     */
    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Logout clears both the armour animation state and the effects.
        GeoArmorBender.clearAll();
        PlayerEffectManager.get().clearAll();
    }

    /**
     * 每 tick 更新特效管理器状态
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the manager ticks once per client tick instead of
        // twice.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91104_()) return;
        PlayerEffectManager.get().tick();
    }

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Post event) {
        Player player = event.getEntity();
        // Effects are looked up by this player's id; players with none return before any pose work
        // is done.
        List<PlayerEffect> effects = PlayerEffectManager.get().getPlayerEffects(player.m_20148_());
        if (effects.isEmpty()) return;

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource bufferSource = event.getMultiBufferSource();
        float partialTick = event.getPartialTick();
        int packedLight = event.getPackedLight();

        for (PlayerEffect effect : effects) {
            // Each effect gets its own push and pop, so one effect's offset and rotation never
            // carry into the next.
            poseStack.m_85836_();
            if (effect.getConfig().anchor() instanceof EffectAnchor.FollowPlayer follow) {
                poseStack.m_85837_(follow.offsetX(), follow.offsetY(), follow.offsetZ());
                // The offset is applied first and the rotation after it, so the offset stays in
                // the player's render frame while the effect turns about that point. Body yaw is
                // interpolated between the previous and current values: partial 0.5, previous 10
                // and current 30 give 20, and the effect is rotated by -20° about Y.
                poseStack.m_252781_(Axis.f_252436_.m_252977_(-Mth.m_14179_(partialTick, player.f_20884_, player.f_20883_)));
            }
            PlayerEffectRenderer.getInstance().render(effect, poseStack, bufferSource, packedLight, partialTick);
            poseStack.m_85849_();
        }
    }

    /**
     * 渲染世界锚定式特效
     */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // World effects are drawn once per frame, at the after-translucent-blocks stage only.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        // The level is needed below to sample light, so nothing is drawn without one.
        if (Minecraft.m_91087_().f_91073_ == null) return;

        List<PlayerEffect> effects = PlayerEffectManager.get().getWorldEffects();
        if (effects.isEmpty()) return;

        PoseStack poseStack = event.getPoseStack();
        // The game's shared buffer source is used here, so the batch has to be flushed at the end
        // of this method.
        MultiBufferSource.BufferSource bufferSource = Minecraft.m_91087_().m_91269_().m_110104_();
        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.m_90583_();
        float partialTick = event.getPartialTick();

        for (PlayerEffect effect : effects) {
            if (!(effect.getConfig().anchor() instanceof EffectAnchor.WorldPosition worldPos)) continue;

            Vec3 effectPos = worldPos.getPosition();
            // Squared distances are compared, which avoids a square root. An effect 70 blocks away
            // gives 4900, above 64 × 64 = 4096, so it is skipped.
            if (cameraPos.m_82557_(effectPos) > 64.0 * 64.0) continue;

            poseStack.m_85836_();
            // The level pose stack is relative to the camera, so the effect is moved by its
            // position minus the camera's: effect (100, 64, 100) and camera (98, 65, 100) give (2,
            // -1, 0).
            poseStack.m_85837_(effectPos.f_82479_ - cameraPos.f_82479_, effectPos.f_82480_ - cameraPos.f_82480_, effectPos.f_82481_ - cameraPos.f_82481_);
            // Light is sampled at the block holding the effect, not at the camera.
            int packedLight = LevelRenderer.m_109541_(Minecraft.m_91087_().f_91073_, BlockPos.m_274446_(effectPos));
            PlayerEffectRenderer.getInstance().render(effect, poseStack, bufferSource, packedLight, partialTick);
            poseStack.m_85849_();
        }

        // This flushes everything drawn in the loop into the shared buffer source in one batch.
        bufferSource.m_109911_();
    }

    /**
     * 处理玩家渲染事件，根据装备的护甲动态控制原版玩家模型部件的可见性
     * <p>
     * 当渲染玩家时触发此事件，检查玩家装备的护甲是否为 GeckoLib 模型。
     * 如果护甲为 GeckoLib 模型，则隐藏相应的原版模型部件，避免与自定义模型冲突。
     *
     * @param event 玩家渲染前事件，包含渲染上下文信息
     */
    @SubscribeEvent
    public static void renderPlayerEvent(RenderPlayerEvent.Pre event) {
        if(!isGeckolib()) return;
        if(event.getEntity() == null) return;
        Player player = event.getEntity();

        EntityRenderDispatcher entityRenderDispatcher = Minecraft.m_91087_().m_91290_();
        PlayerRenderer playerRenderer = (PlayerRenderer) entityRenderDispatcher.m_114382_(player);
        PlayerModel<AbstractClientPlayer> playerModel = playerRenderer.m_7200_();

        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        ItemStack leg = player.m_6844_(EquipmentSlot.LEGS);
        ItemStack boot = player.m_6844_(EquipmentSlot.FEET);

        // The method continues only if at least one armour slot holds a BaseRiderArmor whose
        // needInvisibility returns true; otherwise the model parts keep whatever visibility they
        // last had.
        if(!needVisiblePlayerPart(head,player)&&!needVisiblePlayerPart(chest,player)&&!needVisiblePlayerPart(leg,player)&&!needVisiblePlayerPart(boot,player)) return;
        if(head == ItemStack.f_41583_&&chest == ItemStack.f_41583_&&leg== ItemStack.f_41583_&&boot== ItemStack.f_41583_) return;

        // Each part is set on every pass: false when its governing slot holds a GeoItem and true
        // otherwise, so parts hidden for one player come back for the next. The head parts follow
        // the HEAD stack.
        playerModel.f_102809_.f_104207_ = !(head.m_41720_() instanceof GeoItem);
        playerModel.f_102808_.f_104207_ = !(head.m_41720_() instanceof GeoItem);

        // The torso, arm, sleeve and jacket parts follow the CHEST stack.
        playerModel.f_102810_.f_104207_ = !(chest.m_41720_() instanceof GeoItem);
        playerModel.f_102812_.f_104207_ = !(chest.m_41720_() instanceof GeoItem);
        playerModel.f_102811_.f_104207_ = !(chest.m_41720_() instanceof GeoItem);

        // The leg and pants parts follow the FEET stack; the LEGS stack is read above but never
        // decides visibility.
        playerModel.f_102814_.f_104207_ = !(boot.m_41720_() instanceof GeoItem);
        playerModel.f_102813_.f_104207_ = !(boot.m_41720_() instanceof GeoItem);

        playerModel.f_103374_.f_104207_ = !(chest.m_41720_() instanceof GeoItem);
        playerModel.f_103375_.f_104207_ = !(chest.m_41720_() instanceof GeoItem);
        playerModel.f_103376_.f_104207_ = !(boot.m_41720_() instanceof GeoItem);
        playerModel.f_103377_.f_104207_ = !(boot.m_41720_() instanceof GeoItem);
        playerModel.f_103378_.f_104207_ = !(chest.m_41720_() instanceof GeoItem);
    }

    public static boolean needVisiblePlayerPart(ItemStack stack, Player player){
        // The slot passed to needInvisibility is the armour's own getSlot(), not the slot the
        // stack was taken from.
        return stack.m_41720_() instanceof BaseRiderArmor riderArmor && riderArmor.needInvisibility(player.m_9236_(), player, stack, riderArmor.getSlot());
    }

    private static Model getArmorModelHook(LivingEntity entity, ItemStack itemStack, EquipmentSlot slot, HumanoidModel model) {
        // Forge's hook returns the model that the item supplies for this entity and slot, with the
        // vanilla player model as the base.
        return ForgeHooksClient.getArmorModel(entity, itemStack, slot, model);
    }

    /**
     * 胸甲为 GeckoLib 物品且主手为空时，渲染第一人称手臂
     * @param event 手持第一人称渲染事件对象 (RenderHandEvent)
     */
    @SubscribeEvent
    public static void renderPlayerEvent(RenderHandEvent event){
        if(!isGeckolib()) return;
        // The local player is needed for its chest slot and skin, so nothing is drawn before one
        // exists.
        if(Minecraft.m_91087_().f_91074_==null) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        PoseStack poseStack = event.getPoseStack();
        int packedLight = event.getPackedLight();
        float partialTick = event.getPartialTick();

        float equipProgress = event.getEquipProgress();
        float swingProgress = event.getSwingProgress();

        ItemStack stack = event.getItemStack();
        InteractionHand hand = event.getHand();
        MultiBufferSource bufferSource = event.getMultiBufferSource();

        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);

        // The push and pop surround the conditional draw, so the pose stack is left balanced
        // whether or not the arm is drawn.
        if(chest.m_41720_() instanceof GeoItem){
            poseStack.m_85836_();

            // The arm is drawn only when the player check is false, the rendered stack is empty
            // and this is the main-hand pass. The event is not cancelled, so the game's own hand
            // rendering still runs.
            if (!player.m_150108_() && stack.m_41619_() && hand == InteractionHand.MAIN_HAND) {
                renderPlayerArm(
                        poseStack,
                        bufferSource,
                        packedLight,
                        equipProgress,
                        swingProgress,
                        player.m_5737_().m_20828_()
                );
            }
            poseStack.m_85849_();
        }
    }

    /**
     * 核心手臂渲染逻辑：处理手臂的位移、旋转与渲染
     * @param poseStack 渲染堆栈
     * @param bufferSource 顶点缓存区
     * @param packedLight 环境光亮度包
     * @param equipProgress 装备/收起动画进度（0.0到1.0）
     * @param swingProgress 挥击动画进度（0.0到1.0）
     * @param arm 目标渲染的玩家手臂（左臂或右臂）
     */
    public static void renderPlayerArm(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, float equipProgress, float swingProgress, HumanoidArm arm) {
        // 判断是否为左臂：如果不是右臂，则视为左臂
        boolean leftArm = (arm != HumanoidArm.RIGHT);
        // 1. 计算整体镜像系数
        // 如果是左臂，X轴参数取正，否则取反
        float side = leftArm ? 1.0f : -1.0f;
        // 2. 计算挥击时的位移曲线
        float swingRoot = Mth.m_14116_(swingProgress);
        // X 方向的挥击位移
        float swingOffsetX = -0.3f * Mth.m_14031_(swingRoot  * (float)Math.PI);
        // Y 方向的挥击位移
        float swingOffsetY = 0.4f * Mth.m_14031_(swingRoot  * ((float)Math.PI * 2F));
        // Z 方向的挥击位移
        float swingOffsetZ = -0.4f * Mth.m_14031_(swingProgress  * (float)Math.PI);
        // 3. 基础位置变换 (Translate)
        poseStack.m_252880_(
            side * (swingOffsetX + 0.64F),           // X 轴偏移
            swingOffsetY + -0.6F + equipProgress * -0.6F, // Y 轴偏移
            swingOffsetZ + -0.71999997F              // Z 轴偏移
        );
        // 4. 基础姿态旋转：绕 Y 轴旋转 45 度
        poseStack.m_252781_(Axis.f_252436_.m_252977_(side * 45.0F));
        // 5. 根据挥击进度计算摆动旋转角度
        float tiltZ = Mth.m_14031_(swingProgress  * swingProgress * (float)Math.PI);
        // Worked example: swingProgress 0.25 gives swingRoot 0.5 and swingSin = sin(0.5π) = 1, so
        // the arm turns side × 70° about Y. tiltZ = sin(0.0625π) ≈ 0.195 adds about side × −3.9°
        // about Z, and swingOffsetX is −0.3.
        float swingSin = Mth.m_14031_(swingRoot  * (float)Math.PI);
        // 随挥击绕 Y 轴旋转
        poseStack.m_252781_(Axis.f_252436_.m_252977_(side * swingSin * 70.0F));
        // 随挥击绕 Z 轴旋转
        poseStack.m_252781_(Axis.f_252403_.m_252977_(side * tiltZ * -20.0F));
        // The arm and its skin always come from the local player, not from a parameter;
        // renderPlayerEvent has already checked that this player exists.
        AbstractClientPlayer clientPlayer = Minecraft.m_91087_().f_91074_;
        // 绑定玩家皮肤纹理
        RenderSystem.setShaderTexture(0, clientPlayer.m_108560_());
        // 6. 调整手臂位置
        poseStack.m_252880_(side * -1.0F, 3.6F, 3.5F);
        // 绕 Z 轴旋转 120 度
        poseStack.m_252781_(Axis.f_252403_.m_252977_(side * 120.0F));
        // 绕 X 轴旋转 200 度
        poseStack.m_252781_(Axis.f_252529_.m_252977_(200.0F));
        // 绕 Y 轴旋转 -135 度
        poseStack.m_252781_(Axis.f_252436_.m_252977_(side * -135.0F));
        // X 方向平移 5.6
        poseStack.m_252880_(side * 5.6F, 0.0F, 0.0F);
        // 7. 获取玩家渲染器并渲染手臂
        PlayerRenderer playerRenderer = (PlayerRenderer) Minecraft.m_91087_()
            .m_91290_()
            .m_114382_(clientPlayer);
        // The arm drawn follows leftArm, which also set side, so the mirrored transforms above
        // always match the arm that is rendered.
        if (leftArm) {
            playerRenderer.m_117770_(poseStack, bufferSource, packedLight, clientPlayer);
        } else {
            playerRenderer.m_117813_(poseStack, bufferSource, packedLight, clientPlayer);
        }
    }
}

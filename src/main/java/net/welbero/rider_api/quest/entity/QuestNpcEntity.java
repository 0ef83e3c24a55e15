/*
 * A mob that players talk to, carrying an NPC id and a display-name key in synced entity data and
 * saving both to NBT. A server-side interaction scans QuestRegistry for this NPC's quests. It
 * takes an ACTIVE quest first, which also reports the talk to QuestManager, then an AVAILABLE one,
 * and otherwise the NPC's greetings from NpcRegistry. Each dialogue is posted as a
 * QuestEvents.DialogueOpen event on the Forge bus and, unless cancelled, sent to the player as an
 * OpenDialoguePacket. The dialogue style falls back from the quest's style to the NPC's style and
 * then to null.
 */
package net.welbero.rider_api.quest.entity;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.welbero.rider_api.message.MessageLoader;
import net.welbero.rider_api.message.common.quest.OpenDialoguePacket;
import net.welbero.rider_api.quest.data.PlayerQuestData;
import net.welbero.rider_api.quest.data.QuestDefinition;
import net.welbero.rider_api.quest.data.QuestState;
import net.welbero.rider_api.quest.event.QuestEvents;
import net.welbero.rider_api.quest.manager.QuestManager;
import net.welbero.rider_api.quest.registry.NpcRegistry;
import net.welbero.rider_api.quest.registry.QuestAttachments;
import net.welbero.rider_api.quest.registry.QuestRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

/**
 * 通用 NPC 实体
 * <p>右键时按以下优先级显示对话框：
 * <ol>
 *   <li>若有已激活任务 → 显示任务对白（quest 级 guiStyleId > npc 级 guiStyleId > 默认）</li>
 *   <li>若有可接任务   → 显示任务对白</li>
 *   <li>否则           → 显示 NPC greetings（使用 NPC 级 guiStyleId 或默认样式）</li>
 * </ol>
 */
public class QuestNpcEntity extends PathfinderMob {

    /**
     * Both values are synced as strings; NPC_ID holds a ResourceLocation's string form and is
     * parsed back on every read.
     */
    private static final EntityDataAccessor<String> NPC_ID =
            SynchedEntityData.m_135353_(QuestNpcEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> DISPLAY_NAME_KEY =
            SynchedEntityData.m_135353_(QuestNpcEntity.class, EntityDataSerializers.f_135030_);

    // ─────────────────────────────────────────────────────────────────────
    // 构造 & 数据同步
    // ─────────────────────────────────────────────────────────────────────

    public QuestNpcEntity(EntityType<? extends QuestNpcEntity> type, Level level) {
        super(type, level);
        this.m_20331_(true);
        this.m_21557_(false);
        this.m_21530_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // NPC_ID starts as the id BuiltInRegistries.f_256780_ gives for m_6095_(), so an NPC never
        // given an id uses that one. DISPLAY_NAME_KEY starts as the key setDisplayNameKey treats
        // as default.
        this.f_19804_.m_135372_(NPC_ID, BuiltInRegistries.f_256780_.m_7981_(this.m_6095_()).toString());
        this.f_19804_.m_135372_(DISPLAY_NAME_KEY, "entity.api.quest_npc");
    }

    public ResourceLocation getNpcId() {
        // Builds a new ResourceLocation on each call; a stored string that is not a valid location
        // makes the constructor throw.
        return new ResourceLocation(this.f_19804_.m_135370_(NPC_ID));
    }

    public void setNpcId(ResourceLocation id) {
        this.f_19804_.m_135381_(NPC_ID, id.toString());
    }

    public void setDisplayNameKey(String key) {
        this.f_19804_.m_135381_(DISPLAY_NAME_KEY, key);
        // 非默认名称键时显示自定义名称
        if (!key.equals("entity.api.quest_npc")) {
            this.m_6593_(Component.m_237115_(key));
            this.m_20340_(true);
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // 交互：触发对话
    // ─────────────────────────────────────────────────────────────────────

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Dialogue runs only when the level's f_46443_ flag is false and the player is a
        // ServerPlayer, and then CONSUME is returned; every other call returns SUCCESS and does
        // nothing else.
        if (!this.m_9236_().f_46443_ && player instanceof ServerPlayer sp) {
            handleInteract(sp);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.SUCCESS;
    }

    private void handleInteract(ServerPlayer sp) {
        ResourceLocation npcId = getNpcId();
        PlayerQuestData qd = QuestAttachments.get(sp);

        // 优先级 1：npc 身上有任何激活的任务？（不仅仅是 npcId 匹配，而是正在进行中的任务）
        Optional<QuestDefinition> activeQuest = QuestRegistry.INSTANCE.all().stream()
                .filter(q -> npcId.equals(q.npcId()))
                .filter(q -> qd.get(q.id()).map(p -> p.getState() == QuestState.ACTIVE)
                        .orElse(false))
                .findFirst();

        if (activeQuest.isPresent()) {
            QuestDefinition q = activeQuest.get();
            // A quest with no dialogue lines shows its description as the only line.
            List<String> lines = q.dialogues().isEmpty()
                    ? List.of(q.description())
                    : q.dialogues();
            openDialogue(sp, npcId, q.id(), lines, false, getDialogueStyle(q));
            // This runs even when openDialogue's event was cancelled, because its result is not
            // checked here. The AVAILABLE branch below reports nothing to QuestManager.
            QuestManager.onDialogueComplete(sp, q.id(), npcId);  // 对话触发任务推进
            return;
        }

        // 优先级 2：npc 身上有可接但未接的任务？
        Optional<QuestDefinition> availableQuest = QuestRegistry.INSTANCE.all().stream()
                .filter(q -> npcId.equals(q.npcId()))
                .filter(q -> qd.get(q.id()).map(p -> p.getState() == QuestState.AVAILABLE)
                        .orElse(false))
                .findFirst();

        if (availableQuest.isPresent()) {
            QuestDefinition q = availableQuest.get();
            List<String> lines = q.dialogues().isEmpty()
                    ? List.of(q.description())
                    : q.dialogues();
            openDialogue(sp, npcId, q.id(), lines, false, getDialogueStyle(q));
            return;
        }

        // 优先级 3：普通 NPC 问候语
        List<String> greetings = NpcRegistry.INSTANCE.get(npcId)
                .map(d -> d.greetings)
                .orElse(List.of("npc.api.default_greeting"));

        // 使用 NPC 级的 guiStyleId，没有则为默认样式
        ResourceLocation npcStyleId = getNpcStyleId();
        // Greetings carry no quest id and are flagged as greetings; the style is null when the NPC
        // data sets none.
        openDialogue(sp, npcId, null, greetings, true, npcStyleId);
    }

    /**
     * 发布对话打开事件，未被取消时通过网络向客户端发送打开对话框的请求
     * @param sp ServerPlayer
     * @param npcId NPC ID
     * @param questId 任务 ID，nullable
     * @param lines 对话行列表
     * @param isGreeting 是否为问候
     * @param styleId 样式 ID，nullable
     * @return 是否已发送（事件未被取消）
     */
    private boolean openDialogue(ServerPlayer sp, ResourceLocation npcId,
                                 @Nullable ResourceLocation questId,
                                 List<String> lines,
                                 boolean isGreeting,
                                 @Nullable ResourceLocation styleId) {
        var openEvt = new QuestEvents.DialogueOpen(
                sp, questId, npcId, isGreeting);
        // Forge's post returns true when a listener cancels the event; in that case no packet is
        // sent and false is returned.
        if (MinecraftForge.EVENT_BUS.post(openEvt)) return false;
        // 发送网络数据包到客户端
        MessageLoader.getApiLoader().sendToPlayer(
                new OpenDialoguePacket(
                        npcId, questId, lines, isGreeting, styleId),
                sp
        );
        return true;
    }

    /** 获取任务对话界面样式 ID：任务专用 > NPC 级 > 默认 */
    private ResourceLocation getDialogueStyle(QuestDefinition questDef) {
        if (questDef.guiStyleId() != null) return questDef.guiStyleId();
        return getNpcStyleId();
    }

    /** 获取 NPC 级的对话界面样式 ID */
    private ResourceLocation getNpcStyleId() {
        // A null guiStyleId makes map return null, which Optional turns into empty, so a missing
        // entry and a missing style both end at null.
        return NpcRegistry.INSTANCE.get(getNpcId())
                .map(d -> d.guiStyleId != null ? new ResourceLocation(d.guiStyleId) : null)
                .orElse(null);
    }

    // ─────────────────────────────────────────────────────────────────────
    // NBT
    // ─────────────────────────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Written after super's data under the keys npc_id and display_name_key, the same keys the
        // read side checks.
        tag.m_128359_("npc_id", getNpcId().toString());
        tag.m_128359_("display_name_key", this.f_19804_.m_135370_(DISPLAY_NAME_KEY));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each key is applied only if present, so a tag without one keeps the initial value. The
        // name key goes through setDisplayNameKey so that any custom name is set again.
        if (tag.m_128441_("npc_id"))
            setNpcId(new ResourceLocation(tag.m_128461_("npc_id")));
        if (tag.m_128441_("display_name_key"))
            setDisplayNameKey(tag.m_128461_("display_name_key"));
    }

    // ─────────────────────────────────────────────────────────────────────
    // Goals
    // ─────────────────────────────────────────────────────────────────────

    @Override
    protected void m_8099_() {
        // Only two look goals are registered, at priorities 2 and 3; the look-at-player goal uses
        // a range of 6.
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 6.0f));
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));
    }

    @Override public boolean m_6785_(double distanceToClosestPlayer) { return false; }
    /**
     * All three SoundEvent hooks return null.
     */
    @Override protected @Nullable SoundEvent m_7515_() { return null; }
    @Override protected @Nullable SoundEvent m_7975_(DamageSource source) { return null; }
    @Override protected @Nullable SoundEvent m_5592_() { return null; }
}

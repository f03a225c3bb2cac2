/*
 * Defines the fixed catalogue of talents, where each constant carries a display name, a chat
 * color, an icon stack and a description string. Callers read presentation data through getIcon,
 * getDescription and getDisplayName. They sort a talent into a tier with isBasic, isEpic,
 * isUltimate or isLegendary. The ultimate and legendary tiers come from the constant's name
 * prefix, while basic and epic are hand-written lists, so a constant can belong to no tier at all.
 * All instance state is final and is set once, when the enum class initializes.
 */
package com.example.template.talent;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public enum TalentType {
    /**
     * Arguments are, in order, the display name, the color that only getDisplayName applies, the
     * icon stack and the description. Each constant builds its own ItemStack here. KNOCKBACK_RES
     * and PALADIN_SHIELD pass the same Items field, but each still holds a separate stack
     * instance.
     */
    HEALTH("生命值", ChatFormatting.GREEN, new ItemStack(Items.f_42410_), "增加基础生命值"),
    ATTACK("攻击力", ChatFormatting.RED, new ItemStack(Items.f_42383_), "增加物理攻击力"),
    DEFENSE("防御力", ChatFormatting.BLUE, new ItemStack(Items.f_42469_), "增加物理防御力"),
    SPEED("移动速度", ChatFormatting.WHITE, new ItemStack(Items.f_42501_), "增加移动速度"),
    CRIT_CHANCE("暴击率", ChatFormatting.GOLD, new ItemStack(Items.f_42430_), "增加攻击暴击几率"),
    CRIT_DAMAGE("暴击伤害", ChatFormatting.DARK_RED, new ItemStack(Items.f_42396_), "增加暴击时的伤害倍率"),
    ATTACK_SPEED("攻击速度", ChatFormatting.LIGHT_PURPLE, new ItemStack(Items.f_42524_), "增加攻击频率"),
    LIFESTEAL("吸血", ChatFormatting.DARK_PURPLE, new ItemStack(Items.f_41951_), "攻击时恢复生命值"),
    TOUGHNESS("护甲韧性", ChatFormatting.DARK_AQUA, new ItemStack(Items.f_42473_), "增加护甲韧性，减少高伤害穿透"),
    RESISTANCE("伤害减免", ChatFormatting.DARK_GRAY, new ItemStack(Items.f_42354_), "百分比减少受到的伤害"),
    KNOCKBACK_RES("抗击退", ChatFormatting.DARK_BLUE, new ItemStack(Items.f_42740_), "减少受到攻击时的击退效果"),
    REGEN("生命恢复", ChatFormatting.RED, new ItemStack(Items.f_42546_), "增加自然生命恢复速度"),
    JUMP("跳跃高度", ChatFormatting.AQUA, new ItemStack(Items.f_42518_), "增加跳跃高度"),
    FALL_REDUCTION("摔落减伤", ChatFormatting.GRAY, new ItemStack(Items.f_42402_), "减少摔落造成的伤害"),
    DODGE("闪避", ChatFormatting.GREEN, new ItemStack(Items.f_42714_), "有几率完全免疫一次攻击"),
    HASTE("挖掘速度", ChatFormatting.YELLOW, new ItemStack(Items.f_42432_), "增加方块挖掘速度"),
    LUCK("幸运", ChatFormatting.DARK_GREEN, new ItemStack(Items.f_42648_), "增加战利品和钓鱼幸运"),
    XP_GAIN("经验加成", ChatFormatting.GOLD, new ItemStack(Items.f_42612_), "增加获得的经验值"),
    REACH("攻击距离", ChatFormatting.LIGHT_PURPLE, new ItemStack(Items.f_42713_), "增加近战攻击距离"),
    SWIM_SPEED("游泳速度", ChatFormatting.AQUA, new ItemStack(Items.f_42716_), "增加水中移动速度"),
    PROJECTILE_DAMAGE("弹射物伤害", ChatFormatting.DARK_RED, new ItemStack(Items.f_42411_), "增加弹射物伤害0.3%"),
    PROJECTILE_SPEED("弹射物速度", ChatFormatting.LIGHT_PURPLE, new ItemStack(Items.f_42402_), "增加弹射物速度3%"),
   MAGIC_RESIST("魔法抗性", ChatFormatting.DARK_PURPLE, new ItemStack(Items.f_42437_), "减少受到的魔法伤害"),
    SATURATION("饱食度", ChatFormatting.YELLOW, new ItemStack(Items.f_42580_), "减少饥饿值消耗"),

    /**
     * PALADIN_SHIELD has neither tier prefix and appears in neither hand-written list, so all four
     * tier checks return false for it. SPEED, for example, behaves the same way.
     */
    PALADIN_SHIELD("圣光盾", ChatFormatting.YELLOW, new ItemStack(Items.f_42740_), "受击时有几率触发圣光盾抵挡本次伤害"),
    THORNS("反伤", ChatFormatting.DARK_GREEN, new ItemStack(Items.f_41982_), "受到攻击时反弹伤害"),

    STEP_HEIGHT("踏步高度", ChatFormatting.GOLD, new ItemStack(Items.f_42463_), "无需跳跃即可走上更高的方块"),
    ARMOR_PENETRATION("护甲穿透", ChatFormatting.GRAY, new ItemStack(Items.f_42484_), "攻击无视目标部分护甲"),
    NIGHT_VISION("夜视", ChatFormatting.GREEN, new ItemStack(Items.f_42545_), "获得永久夜视效果"),
    INVISIBILITY("隐身", ChatFormatting.GRAY, new ItemStack(Items.f_42589_), "获得永久隐身效果"),

    /**
     * The ULTIMATE_ prefix on these names is the only thing that makes isUltimate return true, so
     * renaming a constant here changes its tier. For example, ULTIMATE_PALADIN is ultimate while
     * PALADIN_SHIELD above is not.
     */
    ULTIMATE_VAMPIRE("鲜血领主", ChatFormatting.DARK_RED, new ItemStack(Items.f_42153_), "攻击回复20%造成的伤害，满血时增加20%额外伤害"),
    ULTIMATE_TANK("不动如山", ChatFormatting.DARK_BLUE, new ItemStack(Items.f_41999_), "生命值提升50%，受到伤害减少20%，但移动速度降低30%"),
    ULTIMATE_ASSASSIN("暗影刺客", ChatFormatting.DARK_PURPLE, new ItemStack(Items.f_42393_), "背刺必定暴击，且暴击伤害增加500%"),
    ULTIMATE_TITAN("泰坦之躯", ChatFormatting.GOLD, new ItemStack(Items.f_42436_), "体型变大30%，基础属性全面提升25%，免疫击退"),
    ULTIMATE_ARCHMAGE("大法师", ChatFormatting.AQUA, new ItemStack(Items.f_42690_), "魔法伤害提升50%，技能冷却缩减30%"),
    ULTIMATE_WARLOCK("术士", ChatFormatting.DARK_PURPLE, new ItemStack(Items.f_42679_), "攻击50%几率使目标禁疗3秒，且50%几率施加中毒II或凋零II(8秒)"),
    ULTIMATE_SNIPER("神射手", ChatFormatting.GREEN, new ItemStack(Items.f_42737_), "远程伤害随距离增加(每格+3%，上限+150%)，满蓄力必暴击"),
    ULTIMATE_RANGER("游侠", ChatFormatting.DARK_GREEN, new ItemStack(Items.f_42411_), "移动速度提升30%，且移动时攻击不减速"),
    ULTIMATE_PALADIN("圣骑士", ChatFormatting.YELLOW, new ItemStack(Items.f_42476_), "受到伤害时有25%几率恢复5%最大生命，对亡灵造成50%额外伤害"),
    ULTIMATE_GUARDIAN("守护者", ChatFormatting.BLUE, new ItemStack(Items.f_42740_), "格挡成功时反弹100%伤害并击晕敌人3秒"),
    ULTIMATE_EXPLORER("探险家", ChatFormatting.LIGHT_PURPLE, new ItemStack(Items.f_42522_), "移动速度提升50%，幸运+5，发现稀有结构概率翻倍"),
    ULTIMATE_MINER("矿业大亨", ChatFormatting.GOLD, new ItemStack(Items.f_42390_), "永久获得急迫II效果，挖掘时25%几率获得双倍矿物，使用镐攻击伤害翻倍"),
    ULTIMATE_BERSERKER("狂战士", ChatFormatting.RED, new ItemStack(Items.f_42396_), "每损失1%生命值增加1%攻击力，免疫一次死亡后回复25%血量并获得虚弱II和挖掘疲劳II(5分钟)"),
    ULTIMATE_SUMMONER("召唤师", ChatFormatting.DARK_AQUA, new ItemStack(Items.f_42655_), "召唤物全属性提升100%，且数量上限+2"),
    ULTIMATE_NINJA("忍者", ChatFormatting.DARK_GRAY, new ItemStack(Items.f_42584_), "受到攻击时20%几率瞬移至身后，且拥有三段跳跃"),
    ULTIMATE_ALCHEMIST("炼金术士", ChatFormatting.GREEN, new ItemStack(Items.f_42543_), "药水效果持续时间翻倍，且自身负面效果转化为正面效果"),
    ULTIMATE_DRAGON_BLOOD("龙血武士", ChatFormatting.RED, new ItemStack(Items.f_42542_), "免疫火焰伤害，永久力量II，且攻击有30%几率点燃敌人5秒"),
    /**
     * Descriptions can embed section-sign formatting codes and key hints inside the string itself.
     * getDescription returns them raw, and the constant's color field has no effect on them.
     */
    ULTIMATE_VOID_WALKER("虚空行者", ChatFormatting.DARK_PURPLE, new ItemStack(Items.f_42730_), "攻击造成20%额外虚空伤害，§b[按键: Shift+右键]§f可瞬移5格(冷却20秒)"),
    ULTIMATE_STORM_CALLER("风暴召唤者", ChatFormatting.AQUA, new ItemStack(Items.f_42713_), "§e[被动]§f攻击有25%几率召唤雷电，且雨天所有伤害加成50%"),
    ULTIMATE_NECROMANCER("死灵法师", ChatFormatting.DARK_GRAY, new ItemStack(Items.f_42678_), "§e[被动]§f击杀敌人召唤持续30秒的亡灵仆从，且拥有10%吸血光环(5格范围)"),

    //传说天赋
    LEGEND_GOD_EYE("【传说】神之眼", ChatFormatting.GOLD, new ItemStack(Items.f_42545_), "§e[被动]§f箭矢不受重力影响；远程伤害每10格提升30%，上限360%。"),
    /**
     * Constants in this block count as legendary only because of their LEGEND_ prefix. The
     * bracketed part of the display name is plain text and plays no part in isLegendary.
     */
    LEGEND_GHOST_SNIPER("【传说】幽灵狙击", ChatFormatting.GOLD, new ItemStack(Items.f_42714_), "§e[被动]§f潜行时获得隐形，且箭矢伤害提升为2倍。"),
    LEGEND_VOID_PIERCER("【传说】虚空穿透", ChatFormatting.GOLD, new ItemStack(Items.f_42730_), "§e[被动]§f箭矢命中产生半径3格黑洞，拉向中心并每秒造成2%最大生命值伤害。"),
    LEGEND_WORLD_WALL("【传说】世界之墙", ChatFormatting.GOLD, new ItemStack(Items.f_41999_), "§e[被动]§f获得25%伤害减免；受击时有15%几率将伤害完全抵消。"),
    LEGEND_IMMORTAL_LORD("【传说】不朽之王", ChatFormatting.GOLD, new ItemStack(Items.f_42747_), "§e[被动]§f血量低于20%时获得50%减伤；受到的近战攻击会反弹30%伤害。"),
    LEGEND_ABYSS_GUARD("【传说】深渊卫士", ChatFormatting.GOLD, new ItemStack(Items.f_42754_), "§e[被动]§f半径8格内敌人获得缓慢III，强制所有飞行生物坠地。"),
    LEGEND_SHADOW_DANCER("【传说】影舞者", ChatFormatting.GOLD, new ItemStack(Items.f_42393_), "§e[被动]§f攻击50%几率触发身后虚空打击；获得50%弹射物闪避率。"),
    LEGEND_DEATH_WHISPER("【传说】死亡耳语", ChatFormatting.GOLD, new ItemStack(Items.f_42679_), "§e[被动]§f攻击附加标记：目标血量低于10%直接斩杀，否则造成3%真实伤害。"),
    LEGEND_VOID_REAPER("【传说】虚空收割者", ChatFormatting.GOLD, new ItemStack(Items.f_220211_), "§e[被动]§f击杀生物获得2秒无敌与50%移速；无敌退出后首击伤害翻倍。"),
    LEGEND_ARCANE_GOD("【传说】奥术至尊", ChatFormatting.GOLD, new ItemStack(Items.f_42686_), "§b[Ctrl+右键]§f火球(30%血量伤)；§b[Shift+右键]§f冰球(10%血量伤+减速)；冷却60s。"),
    LEGEND_HOLY_JUDGE("【传说】神圣审判者", ChatFormatting.GOLD, new ItemStack(Items.f_42433_), "§e[被动]§f对亡灵伤提升2倍；攻击释放神圣新星：治疗友军并对敌人造成真伤。"),
    LEGEND_LIGHT_GUARDIAN("【传说】光之守护神", ChatFormatting.GOLD, new ItemStack(Items.f_42065_), "§e[被动]§f半径10格友军减免30%弹射物伤害，每秒清除1个负面效果。"),
    LEGEND_VALKYRIE("【传说】女武神", ChatFormatting.GOLD, new ItemStack(Items.f_42713_), "§b[Shift+右键]§f飞行20s(属性1.2倍)；§b[Shift+左键]§f无敌3s(攻击为0)。"),
    LEGEND_BLOOD_DEMON("【传说】血魔", ChatFormatting.GOLD, new ItemStack(Items.f_42153_), "§e[被动]§f每损1%血+1防御；死亡回复25%血量(冷却300s)。"),
    LEGEND_BATTLE_GOD("【传说】战神", ChatFormatting.GOLD, new ItemStack(Items.f_42396_), "§e[被动]§f每受1次伤+1%攻击和血量(上限35%)；3分钟未受击恢复。"),
    LEGEND_ASURA("【传说】阿修罗", ChatFormatting.GOLD, new ItemStack(Items.f_42585_), "§e[被动]§f每攻击1次+1%攻速和移速(上限50%)；2分钟未攻击恢复。"),
    LEGEND_WIND_WALKER("【传说】风行者", ChatFormatting.GOLD, new ItemStack(Items.f_42402_), "§e[被动]§f将移速100%转化为攻击力；移动时获得20%减伤与15%全闪避。"),
    LEGEND_NATURE_SPIRIT("【传说】自然之灵", ChatFormatting.GOLD, new ItemStack(Items.f_42799_), "§e[被动]§f森林/草原属性提升50%；普攻25%几率触发范围雷击(伤害为攻击力50%)。"),
    LEGEND_BEAST_SOUL("【传说】兽魂附体", ChatFormatting.GOLD, new ItemStack(Items.f_42500_), "§e[被动]§f常驻力量II、速度II、抗性I；攻击造成每秒1%生命流失。"),
    LEGEND_DIMENSION_TRAVELER("【传说】位面旅者", ChatFormatting.GOLD, new ItemStack(Items.f_42584_), "§b[Shift+右键]§f传送到最近被攻击的敌人，并增加全属性50%(冷却20s)。"),
    LEGEND_TREASURE_HUNTER("【传说】夺宝奇兵", ChatFormatting.GOLD, new ItemStack(Items.f_42009_), "§e[被动]§f挖掘方块2%几率掉落随机资源；宝箱产出数量+1且品质提升。"),
    LEGEND_WORLD_EXPLORER("【传说】世界探索家", ChatFormatting.GOLD, new ItemStack(Items.f_42522_), "§e[被动]§f每到达一种新群系+1%血量、攻击、速度(上限40%)。"),
    LEGEND_MINE_GOD("【传说】矿神", ChatFormatting.GOLD, new ItemStack(Items.f_42395_), "§e[被动]§f挖掘矿石20%几率获精炼锭；对石质/傀儡生物造成2倍伤害。"),
    LEGEND_EARTH_MASTER("【传说】大地掌控者", ChatFormatting.GOLD, new ItemStack(Items.f_42329_), "§b[Shift+右键]§f击飞5格内敌人并造成5点真伤(冷却15s)；§e[被动]§f脚踏地面获得生命恢复I。"),
    LEGEND_CRYSTAL_KING("【传说】水晶之王", ChatFormatting.GOLD, new ItemStack(Items.f_151086_), "§e[被动]§f攻击5%概率防御归零(3s)；死亡爆裂伤害周围。"),
    LEGEND_UNYIELDING_SHIELD("【传说】不灭之盾", ChatFormatting.GOLD, new ItemStack(Items.f_42740_), "§e[被动]§f盾消耗减半；格挡反击150%伤害并回血2%。"),
    LEGEND_FORTRESS_COMMANDER("【传说】要塞指挥官", ChatFormatting.GOLD, new ItemStack(Items.f_41913_), "§e[被动]§f为20格友军提供40%减伤；自身免疫击退。"),
    LEGEND_JUSTICE_BLADE("【传说】正义之刃", ChatFormatting.GOLD, new ItemStack(Items.f_42388_), "§e[被动]§f将防御20%转为真伤；攻击削弱目标防御10%(8s)。"),
    LEGEND_SHADOW_SOVEREIGN("【传说】影之君主", ChatFormatting.GOLD, new ItemStack(Items.f_41951_), "§e[被动]§f击杀20%几率召唤继承40%属性的影子士兵(上限5个)"),
    LEGEND_THUNDER_FLASH("【传说】瞬狱影杀", ChatFormatting.GOLD, new ItemStack(Items.f_151041_), "§e[被动]§f普攻5%几率位移至身后；每次位移+10%攻击(上限100%)，1分钟未位移则恢复。"),
    LEGEND_KALEIDOSCOPE("【传说】万花筒", ChatFormatting.GOLD, new ItemStack(Items.f_151059_), "§b[Shift+右键]§f投掷珍珠使周围敌人失明3s；§e[被动]§f20%几率反击近战。"),
    LEGEND_BLOOD_ANCESTOR("【传说】血族始祖", ChatFormatting.GOLD, new ItemStack(Items.f_42735_), "§e[被动]§f吸血提升至30%，溢出转护盾(上限50%)；耗血提伤20%。"),
    LEGEND_NIGHT_STALKER("【传说】黑夜主宰", ChatFormatting.GOLD, new ItemStack(Items.f_42200_), "§e[被动]§f低亮度伤和血量1.3倍；保留飞行与隐身。"),
    LEGEND_SCARLET_DEVIL("【传说】绯红恶魔", ChatFormatting.GOLD, new ItemStack(Items.f_151081_), "§e[被动]§f流血伤害10%增自身生命上限，持续30秒。"),
    LEGEND_CURSE_KING("【传说】诅咒之王", ChatFormatting.GOLD, new ItemStack(Items.f_42049_), "§e[被动]§f每有一个负面效果伤提20%；负面效果延长20%。"),
    LEGEND_SOUL_EATER("【传说】灵魂掠夺者", ChatFormatting.GOLD, new ItemStack(Items.f_42779_), "§e[被动]§f击杀生物获得1次复活机会(上限3次)，复活后回复10%血量。"),
    LEGEND_VOID_ALCHEMIST("【传说】虚空炼金师", ChatFormatting.GOLD, new ItemStack(Items.f_42543_), "§b[Shift+右键]§f周围8格负面层数x2，每层造成1点伤；冷却15s。"),
    LEGEND_MOUNTAIN_GIANT("【传说】山脉巨人", ChatFormatting.GOLD, new ItemStack(Items.f_41994_), "§e[被动]§f获得200点基础血量；普攻造成范围破坏并附带额外伤害。"),
    LEGEND_ETERNAL_COLOSSUS("【传说】永恒巨像", ChatFormatting.GOLD, new ItemStack(Items.f_42792_), "§e[被动]§f常驻20%减伤；受到百分比伤害减免10%。"),
    LEGEND_STAR_CRUSHER("【传说】星辰碎裂者", ChatFormatting.GOLD, new ItemStack(Items.f_42686_), "§e[被动]§f引力场：将3格敌人拉向中心并造成20%额外伤害。"),
    LEGEND_PHILOSOPHER_KING("【传说】贤者之王", ChatFormatting.GOLD, new ItemStack(Items.f_42437_), "§e[被动]§f增益药水强度提2倍；挖石1%几率转为金粒。"),
    LEGEND_PLAGUE_DOCTOR("【传说】瘟疫医生", ChatFormatting.GOLD, new ItemStack(Items.f_42675_), "§e[被动]§f攻击传播病毒：每秒2点伤并自动传染给3格内生物。"),
    LEGEND_LIFE_CRAFTER("【传说】生命创造者", ChatFormatting.GOLD, new ItemStack(Items.f_42521_), "§e[被动]§f可合成精英怪协助；拥有快速回血炼金药剂。"),
    LEGEND_LEGION_GOD("【传说】军团之神", ChatFormatting.GOLD, new ItemStack(Items.f_42655_), "§b[Shift+右键]§f军团集结：主动召唤10个发光骷髅仆从协助战斗；§e[被动]§f召唤上限升至10。"),
    LEGEND_DRAGON_MASTER("【传说】御龙尊者", ChatFormatting.GOLD, new ItemStack(Items.f_42104_), "§e[被动]§f召唤小型幼龙协助战斗；自身获得15%伤减免。"),
    LEGEND_ANCIENT_CALLER("【传说】古神唤醒者", ChatFormatting.GOLD, new ItemStack(Items.f_220195_), "§b[Shift+右键]§f古神降临：禁锢周围5格敌人3s，并召唤监守者协助战斗30s(冷却60s)。"),
    LEGEND_DRAGON_GOD_SOUL("【传说】龙神之魂", ChatFormatting.GOLD, new ItemStack(Items.f_42683_), "§e[被动]§f获得火雷抗性；攻击附带火焰范围伤害，伤害为自身攻击伤害的20%。"),
    LEGEND_FIRE_EMPEROR("【传说】炎帝", ChatFormatting.GOLD, new ItemStack(Items.f_42258_), "§e[被动]§f炎帝领域。§b效果：§f周围敌人受到自身血量5%的持续火伤(最高20)；受到的火伤5%转为治疗。"),
    LEGEND_DRAGON_SLAYER("【传说】屠龙勇士", ChatFormatting.GOLD, new ItemStack(Items.f_42393_), "§e[被动]§f对BOSS造成2倍伤害；攻击时40%概率清除自身所有负面效果。"),
    LEGEND_VOID_GOD("【传说】虚空之神", ChatFormatting.GOLD, new ItemStack(Items.f_42102_), "§e[被动]§f2%几率直接抹除非BOSS实体；§b[Shift+右键]§f虚空闪烁。获得力量II、生命恢复II、速度II。"),
    LEGEND_SPACE_MASTER("【传说】空间主宰", ChatFormatting.GOLD, new ItemStack(Items.f_42108_), "§e[被动]§f20%弹射物闪避；§b[Shift+右键]§f空间禁锢敌人并造成5%最大生命虚空伤害(冷却25s)。"),
    LEGEND_SHADOW_WALKER("【传说】影之行者", ChatFormatting.GOLD, new ItemStack(Items.f_41999_), "§e[被动]§f在阴影中减伤30%；背刺造成10%最大生命伤并增加300%暴击伤害。"),
    LEGEND_THUNDER_GOD("【传说】雷神", ChatFormatting.GOLD, new ItemStack(Items.f_151041_), "§e[被动]§f攻击5%几率招雷；雷雨天全属性提升1.5倍。"),
    LEGEND_SEA_SOVEREIGN("【传说】海皇", ChatFormatting.GOLD, new ItemStack(Items.f_42716_), "§e[被动]§f水中攻击+50%，防御+20%；水中移速1.5倍。"),
    LEGEND_STORM_LORD("【传说】风暴领主", ChatFormatting.GOLD, new ItemStack(Items.f_42741_), "§e[被动]§f飞行速度+30%；雨天可飞行；周围敌人防御-40%。"),
    LEGEND_LICH_KING("【传说】巫妖王", ChatFormatting.GOLD, new ItemStack(Items.f_42679_), "§e[被动]§f免疫一次致命伤；§b[Shift+右键]§f消耗10%血量召唤10个凋零骷髅协助战斗60s。"),
    LEGEND_DEATH_GOD("【传说】死神", ChatFormatting.GOLD, new ItemStack(Items.f_42397_), "§b[Shift+右键]§f死神降临：扣除目标15%最大生命值(冷却25s)；§e[被动]§f攻击附带宣告标记。"),
    LEGEND_SOUL_HARVESTER("【传说】灵魂收割者", ChatFormatting.GOLD, new ItemStack(Items.f_42049_), "§e[被动]§f击杀敌人获得1个灵魂(上限10)，每个灵魂增加5%全属性；§b[Shift+右键]§f释放灵魂弹幕并清空灵魂。"),
    LEGEND_ELEMENT_SOVEREIGN("【传说】元素主宰", ChatFormatting.GOLD, new ItemStack(Items.f_42690_), "§b[Shift+右键]§f周围10格：着火(1%血/s)、窒息(1%血/s)、冰冻3s。"),
    LEGEND_TIME_WEAVER("【传说】时之编织者", ChatFormatting.GOLD, new ItemStack(Items.f_42524_), "§b[Shift+右键]§f时空静止：冻结周围敌人；§e[被动]§f攻击有几率使目标缓慢V。"),

    /**
     * The lone semicolon closes the constant list, so new talents go above it. A new constant also
     * needs a tier prefix or an entry in isBasic or isEpic; otherwise every tier check returns
     * false for it.
     */
    ;

    /**
     * Plain text name, combined with color only when getDisplayName builds a Component.
     */
    private final String displayName;
    /**
     * Color applied to the display name. It is not applied to the description or the icon.
     */
    private final ChatFormatting color;
    /**
     * Stack created once per constant at class initialization and handed out as is by getIcon.
     */
    private final ItemStack icon;
    /**
     * Raw description text, which may include inline formatting codes, returned without any
     * processing.
     */
    private final String description;
    /**
     * REFLECTION is an alias, not a separate constant, so REFLECTION == THORNS is true. values()
     * does not list it, and valueOf("REFLECTION") throws IllegalArgumentException because no
     * constant has that name.
     */
    public static final TalentType REFLECTION = THORNS;

    /**
     * Enum constructors run only while the constants are created, so these four fields are fixed
     * for the lifetime of the class.
     */
    TalentType(String displayName, ChatFormatting color, ItemStack icon, String description) {
        this.displayName = displayName;
        this.color = color;
        this.icon = icon;
        this.description = description;
    }

    /**
     * Returns the stored instance rather than a copy. ItemStack is mutable, so any change a caller
     * makes, such as to its count, is seen by every later caller of this method on the same
     * constant.
     */
    public ItemStack getIcon() {
        return icon;
    }

    /**
     * Returns the stored string unchanged, with no translation and no color applied from the color
     * field.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Builds a new Component on each call: it passes displayName to Component.m_237113_ and then
     * passes color to m_130940_ on the result. For DEFENSE, the text is that constant's display
     * name paired with ChatFormatting.BLUE.
     */
    public Component getDisplayName() {
        return Component.m_237113_(displayName).m_130940_(color);
    }

    /**
     * Decided by name(), the declared constant name, and not by the display name or description.
     * ULTIMATE_VAMPIRE gives true, while LEGEND_BLOOD_DEMON gives false even though its
     * description is similar.
     */
    public boolean isUltimate() {
        return this.name().startsWith("ULTIMATE_");
    }

    /**
     * The check also runs on name(). LEGEND_GOD_EYE starts with "LEGEND_" and returns true, and no
     * constant here carries both this prefix and ULTIMATE_, so the two checks never both return
     * true.
     */
    public boolean isLegendary() {
        return this.name().startsWith("LEGEND_");
    }

    /**
     * An explicit list of four constants, not a prefix test, so a new basic talent has to be added
     * here by hand. ATTACK returns true, while SPEED and CRIT_CHANCE return false. None of these
     * four is in isEpic, and none has a tier prefix.
     */
    public boolean isBasic() {
        return this == HEALTH || this == ATTACK || this == DEFENSE || 
               this == PROJECTILE_DAMAGE;
    }

    /**
     * An explicit list of constants that are compared by identity. Because REFLECTION is the same
     * object as THORNS, its term matches exactly the constants the THORNS term already matches,
     * and 11 distinct constants return true. DODGE is epic, while nearby non-prefixed talents such
     * as JUMP, HASTE and LUCK are in no tier.
     */
    public boolean isEpic() {
        return this == THORNS || this == STEP_HEIGHT || this == ARMOR_PENETRATION || this == NIGHT_VISION || 
               this == INVISIBILITY || this == LIFESTEAL || this == DODGE || this == RESISTANCE || this == REACH || this == PROJECTILE_SPEED || this == MAGIC_RESIST || this == REFLECTION;
    }
}

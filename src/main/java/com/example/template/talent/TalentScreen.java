/*
 * A client-side talent-tree screen that draws the nodes of the current page from
 * TalentTreeRegistry as a pannable, zoomable graph and colours each node from ClientTalentData's
 * unlocked set. Left clicks hit-test nodes in screen space and either send a TalentUnlockPacket or
 * start a drag that pans the view. K switches between page 1 and page 2, and page 2 is reachable
 * only once an ultimate talent is unlocked. L must be pressed twice within RESET_TIMEOUT to send a
 * TalentResetPacket. Each frame renders three layers in order: the transformed world of lines and
 * nodes, the untransformed text overlay, then the tooltip and bonus panel on top.
 */
package com.example.template.talent;

import com.example.template.ModItems;
import com.example.template.network.NetworkHandler;
import com.example.template.network.TalentResetPacket;
import com.example.template.network.TalentUnlockPacket;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public class TalentScreen extends Screen {
    /**
     * Pan offset in world units, added before scaling, so a node's screen position is center +
     * (nodeX + scrollX) * scale.
     */
    private double scrollX = 0;
    private double scrollY = 0;
    private boolean isDragging = false;
    /**
     * Zoom factor, kept between 0.1 and 2.0 by the scroll handler.
     */
    private double scale = 1.0;
    /**
     * Only 1 or 2 is ever assigned, and every pass skips nodes whose page differs.
     */
    private int currentPage = 1;
    private boolean showActiveStats = false;

    // Reset Confirm Logic
    private boolean waitingForResetConfirm = false;
    /**
     * Time of the first L press; a second press counts as confirmation only if it comes within
     * RESET_TIMEOUT of this value.
     */
    private long resetConfirmTime = 0;
    /**
     * Confirmation window in milliseconds, compared against System.currentTimeMillis differences.
     */
    private static final long RESET_TIMEOUT = 5000;

    /**
     * The title string is reused by the overlay as the prefix of the page heading.
     */
    public TalentScreen() {
        super(Component.m_237113_("天赋系统"));
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // TAB only flips the flag; renderActiveStats reads it every frame.
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            showActiveStats = !showActiveStats;
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_K) {
            if (currentPage == 1) {
                // Page 2 is gated on any unlocked ultimate; the ultimate found also picks which
                // page-2 root to centre on.
                TalentType ultimate = getUnlockedUltimate();
                if (ultimate != null) {
                    currentPage = 2;
                    TalentNode p2Root = TalentTreeRegistry.getNode(TalentTreeRegistry.getPage2RootId(ultimate));
                    if (p2Root != null) {
                        // Negating the root's coordinates makes center + (x + scrollX) * scale
                        // equal center, so the root lands in the middle at any zoom.
                        scrollX = -p2Root.getX();
                        scrollY = -p2Root.getY();
                    } else {
                        scrollX = 0; scrollY = 0;
                    }
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_11713_, 1.0F));
                } else {
                    Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12507_, 1.0F));
                    Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237113_("需要先解锁一个终极天赋才能开启进阶天赋树！").m_130940_(ChatFormatting.RED), true);
                }
            } else {
                // Returning to page 1 resets the pan to the origin but keeps the current zoom.
                currentPage = 1;
                scrollX = 0; scrollY = 0;
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_11713_, 1.0F));
            }
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_L) {
            long now = System.currentTimeMillis();
            // A strict less-than means a press at exactly 5000 ms or later re-arms the prompt
            // instead of confirming.
            if (waitingForResetConfirm && (now - resetConfirmTime < RESET_TIMEOUT)) {
                NetworkHandler.sendToServer(new TalentResetPacket());
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12275_, 1.0F));
                // Disarming after sending means a third press starts a new confirmation cycle
                // rather than sending again.
                waitingForResetConfirm = false;
            } else {
                waitingForResetConfirm = true;
                resetConfirmTime = now;
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
            }
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each wheel notch changes zoom by 0.1; for example, from 1.95 a positive delta gives
        // 2.05, which is clamped to 2.0.
        if (delta > 0) scale = Math.min(scale + 0.1, 2.0);
        else scale = Math.max(scale - 0.1, 0.1);
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first so every later layer appears over it.
        this.m_280273_(guiGraphics);

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // --- 世界层 ---
        guiGraphics.m_280168_().m_85836_();
        // Translate to the centre, scale, translate back, then translate by center + scroll;
        // combined, a point p maps to center + scale * (p + scroll). For example, with centerX
        // 200, scale 2, scrollX -100 and a node at x 150, the node draws at 200 + 2 * 50 = 300.
        guiGraphics.m_280168_().m_252880_(centerX, centerY, 0.0F);
        guiGraphics.m_280168_().m_85841_((float) scale, (float) scale, 1.0f);
        guiGraphics.m_280168_().m_252880_(-centerX, -centerY, 0.0F);
        guiGraphics.m_280168_().m_85837_(centerX + scrollX, centerY + scrollY, 0.0);

        // Lines are drawn in a separate pass before any node, so node boxes cover the line ends.
        for (TalentNode node : TalentTreeRegistry.getAllNodes()) {
            if (node.getPage() != currentPage) continue;

            if (node.getParentId() != null) {
                TalentNode parent = TalentTreeRegistry.getNode(node.getParentId());
                // Connections are drawn only when the parent is on the same page, so links between
                // pages never appear.
                if (parent != null && parent.getPage() == currentPage) {
                    drawLine(guiGraphics, parent.getX(), parent.getY(), node.getX(), node.getY(), node, false);
                }
            }
            for (String pid : node.getAdditionalParents()) {
                TalentNode parent = TalentTreeRegistry.getNode(pid);
                if (parent != null && parent.getPage() == currentPage) {
                    drawLine(guiGraphics, parent.getX(), parent.getY(), node.getX(), node.getY(), node, true);
                }
            }
        }

        for (TalentNode node : TalentTreeRegistry.getAllNodes()) {
            if (node.getPage() == currentPage) {
                renderNode(guiGraphics, node, mouseX, mouseY, centerX, centerY);
            }
        }

        // Popping here restores the untransformed pose before the overlay, which works in plain
        // screen pixels.
        guiGraphics.m_280168_().m_85849_();

        // --- UI 层 ---
        renderUIOverlay(guiGraphics);

        // --- 提示层 ---
        for (TalentNode node : TalentTreeRegistry.getAllNodes()) {
            if (node.getPage() != currentPage) continue;
            // This recomputes by hand the same mapping the pose stack applied, because the tooltip
            // is drawn outside that transform.
            double worldX = node.getX() + scrollX;
            double worldY = node.getY() + scrollY;
            double screenX = centerX + (worldX * scale);
            double screenY = centerY + (worldY * scale);

            if (isHovering(node, (int) screenX, (int) screenY, mouseX, mouseY)) {
                renderTalentTooltip(guiGraphics, node, mouseX, mouseY);
                // Only the first hovered node in registry order gets a tooltip, even when node
                // boxes overlap.
                break;
            }
        }

        // The bonus panel is drawn last so it sits above the tooltip.
        renderActiveStats(guiGraphics);
    }

    private void renderUIOverlay(GuiGraphics guiGraphics) {
        int centerX = this.f_96543_ / 2;
        String pageTitle = (currentPage == 1) ? "基础天赋树" : "进阶天赋树";
        guiGraphics.m_280653_(this.f_96547_, Component.m_237113_(this.f_96539_.getString() + " - " + pageTitle), centerX, 20, 0xFFFFFF);

        // Both counts are read every frame, though only the one matching the current page is
        // displayed.
        int stoneCount = getStoneCount(ModItems.WEAPON_UPGRADE_STONE.get());
        int goldenStoneCount = getStoneCount(ModItems.GOLDEN_STONE.get());

        // 分别统计实际解锁的节点数量
        int page1Unlocked = 0;
        int page2Unlocked = 0;
        // Unlocked ids without a registry node are skipped instead of counted.
        for (String id : ClientTalentData.getUnlockedNodes()) {
            TalentNode node = TalentTreeRegistry.getNode(id);
            if (node != null) {
                if (node.getPage() == 1) page1Unlocked++;
                else if (node.getPage() == 2) page2Unlocked++;
            }
        }

        if (currentPage == 1) {
            guiGraphics.m_280488_(this.f_96547_, "持有强化石: " + stoneCount, 20, 40, 0xFFAA00);

            // The totals 210 and 60 are fixed text and are not derived from the registry.
            guiGraphics.m_280488_(this.f_96547_, "基础天赋解锁: " + page1Unlocked + " / 210", 20, 55, 0x00AAFF);
        } else {
            guiGraphics.m_280488_(this.f_96547_, "持有黄金石: " + goldenStoneCount, 20, 40, 0xFFFF00);

            guiGraphics.m_280488_(this.f_96547_, "进阶天赋解锁: " + page2Unlocked + " / 60", 20, 55, 0xFF55FF);
        }

        guiGraphics.m_280430_(this.f_96547_, Component.m_237113_("按 K 切换天赋树页面").m_130940_(ChatFormatting.YELLOW), 20, 70, 0xFFFFFF);

        if (waitingForResetConfirm) {
            long elapsed = System.currentTimeMillis() - resetConfirmTime;
            // Expiry is also checked here during rendering, so the warning disappears after the
            // timeout even without another key press.
            if (elapsed > RESET_TIMEOUT) {
                waitingForResetConfirm = false;
            } else {
                // 服务端先重置进阶天赋树（除起始点外还有天赋时），再重置基础天赋树
                boolean page2 = ClientTalentData.getUnlockedNodes().stream()
                        .map(TalentTreeRegistry::getNode).filter(n -> n != null && n.getPage() == 2).count() > 1;
                // This mirrors the reset order described above: if page 2 has more than one
                // unlocked node, the prompt names page 2 and its stone; otherwise it names page 1.
                String pageName = page2 ? "进阶天赋树" : "基础天赋树";
                String itemName = page2 ? "黄金石" : "强化石";
                Component warning = Component.m_237113_("⚠ 再次按 L 确认重置" + pageName + " (返还25%" + itemName + ") ⚠")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD);
                guiGraphics.m_280653_(this.f_96547_, warning, centerX, this.f_96544_ - 40, 0xFF0000);
            }
        } else {
            guiGraphics.m_280430_(this.f_96547_, Component.m_237113_("按 L 逐页重置天赋").m_130940_(ChatFormatting.GRAY), this.f_96543_ - 120, this.f_96544_ - 20, 0xFFFFFF);
        }
    }

    private void renderActiveStats(GuiGraphics guiGraphics) {
        if (!showActiveStats) {
            guiGraphics.m_280430_(this.f_96547_, Component.m_237113_("按 TAB 查看加成").m_130940_(ChatFormatting.GRAY), 10, this.f_96544_ - 20, 0xFFFFFF);
            return;
        }

        // Values of the same type are summed across all unlocked nodes on both pages; for example,
        // two nodes of one type worth 0.05 and 0.10 show as +15.0% when the type is a percentage
        // type.
        Map<TalentType, Float> stats = new HashMap<>();
        for (String id : ClientTalentData.getUnlockedNodes()) {
            TalentNode node = TalentTreeRegistry.getNode(id);
            if (node != null) stats.put(node.getType(), stats.getOrDefault(node.getType(), 0.0f) + node.getValue());
        }

        if (stats.isEmpty()) {
            guiGraphics.m_280430_(this.f_96547_, Component.m_237113_("暂无加成").m_130940_(ChatFormatting.GRAY), 10, 80, 0xFFFFFF);
            return;
        }

        int startX = 10;
        int startY = 80;
        int lineHeight = 12;
        int width = 140;
        int padding = 5;

        // 计算面板高度
        int count = stats.size();
        // One 12 px row per type plus 20 for the header; three types give a height of 56.
        int height = count * lineHeight + 20;

        // 绘制背景
        guiGraphics.m_280509_(startX - padding, startY - padding, startX + width + padding, startY + height, 0xF0000000);
        int borderCol = 0xFFFFFFFF;
        // Four 1 px lines drawn just outside the filled rectangle form its border.
        guiGraphics.m_280656_(startX - padding - 1, startX + width + padding, startY - padding - 1, borderCol);
        guiGraphics.m_280656_(startX - padding - 1, startX + width + padding, startY + height, borderCol);
        guiGraphics.m_280315_(startX - padding - 1, startY - padding - 1, startY + height, borderCol);
        guiGraphics.m_280315_(startX + width + padding, startY - padding - 1, startY + height, borderCol);

        int y = startY;
        guiGraphics.m_280430_(this.f_96547_, Component.m_237113_("当前加成:").m_130940_(ChatFormatting.GOLD), startX, y, 0xFFFFFF);
        // The header row gets 5 extra pixels of spacing before the first stat row.
        y += lineHeight + 5;

        // 单列显示逻辑
        List<TalentType> sortedKeys = new ArrayList<>(stats.keySet());
        // TalentType is an enum, so sorting follows its declaration order and gives the rows a
        // stable order across frames.
        Collections.sort(sortedKeys);

        for (TalentType type : sortedKeys) {
            float val = stats.get(type);
            String valStr;
            // Percentage types store fractions, so 0.125 displays as 12.5%; all other types show
            // the raw value to one decimal place.
            if (isPercentageType(type)) valStr = String.format("%.1f%%", val * 100);
            else valStr = String.format("%.1f", val);

            Component text = Component.m_237113_(type.getDisplayName().getString() + ": +" + valStr)
                    .m_130940_(ChatFormatting.WHITE);
            guiGraphics.m_280430_(this.f_96547_, text, startX, y, 0xFFFFFF);
            y += lineHeight;
        }
    }

    /**
     * Types listed here are displayed as percentages in both the bonus panel and the tooltip.
     */
    private boolean isPercentageType(TalentType type) {
        return type == TalentType.ATTACK_SPEED || type == TalentType.LIFESTEAL ||
                type == TalentType.SPEED || type == TalentType.RESISTANCE ||
                type == TalentType.XP_GAIN || type == TalentType.HASTE ||
                type == TalentType.CRIT_CHANCE || type == TalentType.CRIT_DAMAGE || type == TalentType.DODGE || type == TalentType.PROJECTILE_DAMAGE || type == TalentType.PROJECTILE_SPEED || type == TalentType.ULTIMATE_VAMPIRE || type == TalentType.ULTIMATE_ASSASSIN;
    }

    private TalentType getUnlockedUltimate() {
        // Returns the type of the first unlocked ultimate node found, or null when there is none;
        // callers use it both as a yes/no check and to choose the page-2 root.
        for (String id : ClientTalentData.getUnlockedNodes()) {
            TalentNode node = TalentTreeRegistry.getNode(id);
            if (node != null && node.getType().isUltimate()) {
                return node.getType();
            }
        }
        return null;
    }

    private boolean hasUnlockedUltimate() { return getUnlockedUltimate() != null; }

    private void drawLine(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2, TalentNode child, boolean isSecondary) {
        int color = 0xFF444444;
        // The line colour follows the child's state: unlocked, then unlockable, then a grey
        // default.
        boolean unlocked = ClientTalentData.isNodeUnlocked(child.getId());
        if (unlocked) color = 0xFFFFFF00;
        else if (canUnlock(child)) color = 0xFFFFFFFF;
        // Secondary links are dimmed further only when they would otherwise show the locked grey.
        if (isSecondary && color == 0xFF444444) color = 0xFF333333;

        int midX = (x1+x2)/2;
        float dx = x2 - x1; float dy = y2 - y1;
        // The line is drawn as a rectangle dist pixels long along +x, rotated about the parent by
        // atan2(dy, dx); a child 30 right and 40 down gives a length of 50.
        float dist = (float) Math.sqrt(dx*dx + dy*dy);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x1, y1, 0.0F);
        float angle = (float) Math.atan2(dy, dx);
        guiGraphics.m_280168_().m_252781_(Axis.f_252403_.m_252961_(angle));
        int thickness = 1;
        // With thickness 1, integer division makes -thickness / 2 equal 0, so the rectangle spans
        // y from 0 to 1, exactly one pixel tall.
        guiGraphics.m_280509_(0, -thickness / 2, (int) dist, thickness / 2 + 1, color);
        guiGraphics.m_280168_().m_85849_();
    }

    private void renderNode(GuiGraphics guiGraphics, TalentNode node, int mouseX, int mouseY, int centerX, int centerY) {
        int x = node.getX(); int y = node.getY();
        boolean unlocked = ClientTalentData.isNodeUnlocked(node.getId());
        boolean canUnlock = canUnlock(node);

        // size is the half-width of the box: 25 for legendary, 20 ultimate, 15 epic, 12 for other
        // non-basic types, and 10 for basic. isHovering must use the same tiers so hit areas match
        // what is drawn.
        int size = 10;
        int borderColor = 0xFF555555;
        float iconScale = 1.0f;

        // Legendary is detected by a substring of the id, not by type, and this check takes
        // precedence over every type tier.
        boolean isLegendary = node.getId().contains("legendary");
        TalentType type = node.getType();

        if (isLegendary) {
            size = 25;
            borderColor = 0xFFFFFF00;
            iconScale = 2.0f;
        } else if (type.isUltimate()) {
            size = 20;
            borderColor = 0xFFFF0000;
            iconScale = 1.6f;
        } else if (type.isEpic()) {
            size = 15;
            borderColor = 0xFFAA00AA;
            iconScale = 1.3f;
        } else if (!type.isBasic()) {
            size = 12;
            borderColor = 0xFF55FFFF;
            iconScale = 1.15f;
        } else {
            size = 10;
            borderColor = 0xFFCCCCCC;
            iconScale = 1.0f;
        }

        // Once one ultimate is unlocked, every other locked ultimate is greyed out, matching
        // canUnlock's one-ultimate rule.
        boolean lockedUltimate = !unlocked && type.isUltimate() && hasUnlockedUltimate();
        if (lockedUltimate) borderColor = 0xFF333333;

        // The colour priority is unlocked, then unlockable, then the locked-ultimate grey, then
        // the tier colour.
        if (unlocked) borderColor = isLegendary ? 0xFFFFD700 : 0xFFFFAA00;
        else if (canUnlock) borderColor = 0xFF00FF00;

        // A filled border square with a black square one pixel smaller drawn over it leaves a 1 px
        // frame.
        guiGraphics.m_280509_(x - size, y - size, x + size, y + size, borderColor);
        guiGraphics.m_280509_(x - (size - 1), y - (size - 1), x + (size - 1), y + (size - 1), 0xFF000000);

        ItemStack icon = node.getIcon();
        if (icon != null) {
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
            guiGraphics.m_280168_().m_85841_(iconScale, iconScale, 1.0f);
            // The offset of -8 in scaled space centres the 16 px item icon on the node at any
            // iconScale.
            guiGraphics.m_280168_().m_252880_(-8.0F, -8.0F, 0.0F);
            if (lockedUltimate) RenderSystem.setShaderColor(0.4f, 0.4f, 0.4f, 1.0f);
            guiGraphics.m_280480_(icon, 0, 0);
            // The shader colour is global render state, so it is restored right after the icon or
            // later draws would stay dimmed.
            if (lockedUltimate) RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            guiGraphics.m_280168_().m_85849_();
        }
    }

    private void renderTalentTooltip(GuiGraphics guiGraphics, TalentNode node, int mouseX, int mouseY) {
        List<Component> tooltip = new ArrayList<>();
        TalentType type = node.getType();

        // Unlike renderNode, a node also counts as legendary here when its type says so.
        boolean isLegendary = node.getId().contains("legendary") || type.isLegendary();

        if (isLegendary) {
            tooltip.add(type.getDisplayName().m_6881_().m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD, ChatFormatting.UNDERLINE));
        } else {
            tooltip.add(type.getDisplayName().m_6881_().m_130940_(ChatFormatting.BOLD));
        }

        tooltip.add(Component.m_237113_(type.getDescription()).m_130940_(ChatFormatting.GRAY));

        boolean unlocked = ClientTalentData.isNodeUnlocked(node.getId());

        String bonusText = "";
        // Shows two decimals for flat values, against one decimal in the bonus panel.
        if (isPercentageType(type)) bonusText = "+" + String.format("%.1f%%", node.getValue() * 100);
        else bonusText = "+" + String.format("%.2f", node.getValue());

        if (unlocked) {
            tooltip.add(Component.m_237113_("已激活: " + bonusText).m_130940_(ChatFormatting.GREEN));
        } else {
            tooltip.add(Component.m_237113_("激活效果: " + bonusText).m_130940_(ChatFormatting.GRAY));
            int cost = node.getCost();
            // Page 1 nodes cost upgrade stones and page 2 nodes cost golden stones; the cost line
            // turns red when the inventory holds fewer than the cost.
            Item requiredItem = (node.getPage() == 1) ? ModItems.WEAPON_UPGRADE_STONE.get() : ModItems.GOLDEN_STONE.get();
            String itemName = (node.getPage() == 1) ? "强化石" : "黄金石";
            int currentItemCount = getStoneCount(requiredItem);

            ChatFormatting costColor = currentItemCount >= cost ? ChatFormatting.WHITE : ChatFormatting.RED;

            Player player = Minecraft.m_91087_().f_91074_;
            boolean isCreative = player != null && player.m_7500_();

            // In creative mode both the cost line and the prerequisite warning are replaced by a
            // single hint.
            if (!isCreative) {
                tooltip.add(Component.m_237113_("消耗: " + cost + " " + itemName).m_130940_(costColor));
                if (!isParentUnlocked(node)) tooltip.add(Component.m_237113_("需要前置天赋解锁").m_130940_(ChatFormatting.RED));
            } else {
                tooltip.add(Component.m_237113_("创造模式：点击直接激活").m_130940_(ChatFormatting.AQUA));
            }
        }

        if (isLegendary) tooltip.add(Component.m_237113_("传说级天赋 - 极意之巅").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        else if (type.isUltimate()) {
            // An ultimate that cannot be taken because another is unlocked gets a red notice
            // instead of the pick-one label.
            if (!unlocked && hasUnlockedUltimate()) tooltip.add(Component.m_237113_("已解锁其他终极天赋").m_130940_(ChatFormatting.RED));
            else tooltip.add(Component.m_237113_("终极天赋 (限选1个)").m_130940_(ChatFormatting.GOLD));
        }

        guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
    }

    /**
     * nodeX and nodeY are screen coordinates, and the half-width is multiplied by scale to match
     * the zoomed drawing. For example, a size-12 node at scale 1.5 accepts the cursor within 18 px
     * on each axis.
     */
    private boolean isHovering(TalentNode node, int nodeX, int nodeY, int mouseX, int mouseY) {
        int size = 10;
        TalentType type = node.getType();
        if (node.getId().contains("legendary")) size = 25;
        else if (type.isUltimate()) size = 20;
        else if (type.isEpic()) size = 15;
        else if (!type.isBasic()) size = 12;
        double scaled = size * scale; // 节点随缩放绘制，判定范围同样缩放
        return mouseX >= nodeX - scaled && mouseX <= nodeX + scaled && mouseY >= nodeY - scaled && mouseY <= nodeY + scaled;
    }

    private boolean canUnlock(TalentNode node) {
        // The checks run in this order, so even in creative mode a node that is already unlocked,
        // or a second ultimate, is refused.
        if (ClientTalentData.isNodeUnlocked(node.getId())) return false;
        if (node.getType().isUltimate() && hasUnlockedUltimate()) return false;

        // 如果是创造模式，无视路径解锁要求
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null && player.m_7500_()) return true;

        if (!isParentUnlocked(node)) return false;
        return true;
    }

    private boolean isParentUnlocked(TalentNode node) {
        // 创造模式无视路径解锁要求
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null && player.m_7500_()) return true;

        // A node with no parent, or an empty parent id, is treated as a root and is always
        // reachable.
        if (node.getParentId() == null || node.getParentId().isEmpty()) return true;
        if (ClientTalentData.isNodeUnlocked(node.getParentId())) return true;
        for (String pid : node.getAdditionalParents()) if (ClientTalentData.isNodeUnlocked(pid)) return true;
        // An unlocked child also counts, so the tree can be unlocked from either end of an edge.
        for (String cid : node.getChildrenIds()) if (ClientTalentData.isNodeUnlocked(cid)) return true;
        return false;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; other buttons go to the default behaviour.
        if (button == 0) {
            int centerX = this.f_96543_ / 2; int centerY = this.f_96544_ / 2;
            boolean clickedNode = false;

            for (TalentNode node : TalentTreeRegistry.getAllNodes()) {
                if (node.getPage() != currentPage) continue;
                double worldX = node.getX() + scrollX;
                double worldY = node.getY() + scrollY;
                // The hit test uses the same world-to-screen mapping as the tooltip pass, so
                // clickable areas match what is drawn.
                double screenX = centerX + (worldX * scale);
                double screenY = centerY + (worldY * scale);

                if (isHovering(node, (int)screenX, (int)screenY, (int)mouseX, (int)mouseY)) {
                    clickedNode = true;
                    if (canUnlock(node)) {
                        // The client sends only the request; whether it succeeds is decided
                        // elsewhere, and the highlight changes only once ClientTalentData reports
                        // the node as unlocked.
                        NetworkHandler.sendToServer(new TalentUnlockPacket(node.getId()));
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    } else {
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12507_, 1.0F));
                    }
                    // The click is consumed whether or not the node could be unlocked, so clicking
                    // a node never starts a pan.
                    return true;
                }
            }
            // Any left click that misses every node begins a pan.
            if (!clickedNode) this.isDragging = true;
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Drag mode ends on any button release, whichever button started it.
        this.isDragging = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.isDragging) {
            // Dividing by scale keeps the content under the cursor; at scale 2, a 10 px drag adds
            // 5 to scroll, which moves the drawing 10 px.
            scrollX += dragX / scale;
            scrollY += dragY / scale;
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    private int getStoneCount(Item item) {
        Player player = Minecraft.m_91087_().f_91074_;
        // With no local player there is no inventory to count, so the result is 0.
        if (player == null) return 0;
        int count = 0;
        // Sums stack sizes for the item across the two inventory lists read here, so stones split
        // over several stacks are totalled.
        for (ItemStack stack : player.m_150109_().f_35974_) if (stack.m_41720_() == item) count += stack.m_41613_();
        for (ItemStack stack : player.m_150109_().f_35976_) if (stack.m_41720_() == item) count += stack.m_41613_();
        return count;
    }

    @Override
    public boolean m_7043_() { return false; }
}

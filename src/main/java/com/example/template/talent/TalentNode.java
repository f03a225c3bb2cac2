/*
 * Describes one talent tree node: its type, value, grid position, cost, optional icon, page and
 * one primary parent id. Only the child list and the additional-parent list change after
 * construction, through addChild and addParent. The getters return those lists themselves, so
 * holders see later additions.
 */
package com.example.template.talent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class TalentNode {
    private final String id;
    private final TalentType type;
    private final float value;
    private final int x;
    private final int y;
    private final String parentId;
    /**
     * Parents beyond parentId; addParent keeps this list free of repeats.
     */
    private final List<String> additionalParents = new ArrayList<>();
    private final int cost;
    private final ItemStack customIcon;
    private final int page;

    private final List<String> childrenIds = new ArrayList<>();

    public TalentNode(String id, TalentType type, float value, int x, int y, String parentId, int cost, ItemStack customIcon, int page) {
        this.id = id;
        this.type = type;
        this.value = value;
        this.x = x;
        this.y = y;
        this.parentId = parentId;
        this.cost = cost;
        this.customIcon = customIcon;
        this.page = page;
    }

    public String getId() {
        return id;
    }

    public TalentType getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getParentId() {
        return parentId;
    }

    public int getCost() {
        return cost;
    }

    public ItemStack getIcon() {
        // A null customIcon falls back to the icon of the node's type.
        return customIcon != null ? customIcon : type.getIcon();
    }

    public List<String> getChildrenIds() {
        return childrenIds;
    }

    public List<String> getAdditionalParents() {
        return additionalParents;
    }

    public int getPage() {
        return page;
    }

    /**
     * Unlike addParent there is no duplicate check, so adding the same child id twice lists it
     * twice.
     */
    public void addChild(String childId) {
        this.childrenIds.add(childId);
    }

    public void addParent(String parentId) {
        if (!this.additionalParents.contains(parentId)) {
            this.additionalParents.add(parentId);
        }
    }
}

/*
 * Builds, once and lazily, a static map of talent nodes for a two-page skill web and answers
 * lookups from it. Page one grows by breadth-first search from a root over diagonal grid steps and
 * keeps cells that fall inside a star shape. It then adds extra upstream and lateral parent links,
 * plus twenty bridged paths out to ultimate nodes placed on a circle. Page two adds, for each of
 * the same twenty ultimates, a hub much further out with five fanning layers and three legendary
 * tips. Every node records a primary parent id, and a final pass turns those ids into child links;
 * the public getters all go through the one-time init.
 */
package com.example.template.talent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TalentTreeRegistry {
    /**
     * Keyed by node id. Page-1 ids are "root" or node_x_y with grid coordinates, and several
     * methods parse the coordinates back out of those ids. Page-2 ids carry a p2_ prefix and the
     * ultimate's enum name.
     */
    private static final Map<String, TalentNode> NODES = new HashMap<>();
    private static final String ROOT_ID = "root";
    private static final String PAGE2_ROOT_PREFIX = "p2_root_";
    /**
     * Set before generation starts, so a second init call returns at once; nothing shown resets
     * it, so the map is built at most once.
     */
    private static boolean initialized = false;

    public static void init() {
        if (initialized) return;
        initialized = true;
        NODES.clear();
        // Order matters here. The page-1 routines parse every id in the map as node_x_y, so page-2
        // ids must not exist yet. Child links are added last, after every node, including bridge
        // and ultimate nodes, is registered.
        generateNodes();
        generatePage2Nodes();
        buildTreeStructure();
    }

    /**
     * Called by the lookup getters so the map is filled on first use without an explicit init
     * call.
     */
    private static void ensureInit() {
        if (!initialized) init();
    }

    private static void generateNodes() {
        int gridSize = 45;
        // The root sits at grid (0,0) with a fixed value of 2.0 and no parent; its id does not
        // follow node_x_y, so coordinate parsing below special-cases it.
        TalentNode root = new TalentNode(ROOT_ID, TalentType.HEALTH, 2.0F, 0, 0, null, 1, null, 1);
        registerNode(root);
        
        List<TalentNode> queue = new ArrayList<>();
        queue.add(root);
        Set<String> visited = new HashSet<>();
        // visited holds x_y keys of accepted cells only; a rejected cell can be tested again from
        // another neighbour but gets the same answer, since the test depends only on its
        // coordinates.
        visited.add("0_0");

        int currentIdx = 0;
        // The list works as a FIFO through currentIdx instead of removal; processing stops once it
        // holds more than 10000 entries.
        while (currentIdx < queue.size() && queue.size() <= 10000) {
            TalentNode current = queue.get(currentIdx++);
            // Splitting node_-3_5 on underscores gives node, -3 and 5, so negative coordinates
            // parse correctly.
            String[] parts = current.getId().equals(ROOT_ID) ? new String[]{"node", "0", "0"} : current.getId().split("_");
            int cx = Integer.parseInt(parts[1]);
            int cy = Integer.parseInt(parts[2]);
            
            // Only diagonal steps are taken, so x+y stays even and every BFS cell has an even
            // Manhattan distance; cells with odd x+y are never reached here.
            int[][] deltas = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
            for (int[] d : deltas) {
                int nx = cx + d[0];
                int ny = cy + d[1];
                String nKey = nx + "_" + ny;
                
                if (!visited.contains(nKey)) {
                    int dist = Math.abs(nx) + Math.abs(ny);
                    
                    // 星图形状：按哈希挖出孔洞，核心区与主轴保持连通
                    int hash = Math.abs(nx * 31 + ny * 17);
                    // Example: (4,8) has dist 12 and lies off both axis bands and diagonal bands;
                    // its hash is 124+136 = 260, which is divisible by 13, so it becomes a hole
                    // and is never expanded.
                    boolean isHole = (hash % 7 == 0) || (hash % 13 == 0) || (hash % 17 == 0);
                    
                    // The three overrides keep the centre, the axis bands and the diagonal bands
                    // solid, so the search can still reach outer regions through them.
                    if (dist <= 10) isHole = false;
                    if (Math.abs(nx) <= 3 || Math.abs(ny) <= 3) isHole = false;
                    if (Math.abs(Math.abs(nx) - Math.abs(ny)) <= 2) isHole = false;

                    if (!isHole) {
                        boolean isCore = dist <= 12;
                        boolean isCardinalArm = (Math.abs(nx) <= 6 && dist <= 48) || (Math.abs(ny) <= 6 && dist <= 48);
                        boolean isDiagonalArm = Math.abs(Math.abs(nx) - Math.abs(ny)) <= 5 && dist <= 44;
                        boolean isInnerRing = dist >= 18 && dist <= 24;
                        boolean isOuterRing = dist >= 32 && dist <= 38;
                        boolean isTip = dist > 48 && dist <= 56 && (Math.abs(nx) <= 1 || Math.abs(ny) <= 1 || Math.abs(Math.abs(nx) - Math.abs(ny)) <= 1);

                        // A cell survives only if it lies in at least one shape region and within
                        // distance 60. Tips run from 49 to 56 only along thin axis and diagonal
                        // lines, and are reached only if an accepted neighbour leads there.
                        if ((isCore || isCardinalArm || isDiagonalArm || isInnerRing || isOuterRing || isTip) && dist <= 60) {
                            visited.add(nKey);
                            String nid = "node_" + nx + "_" + ny;
                            int screenX = nx * gridSize;
                            int screenY = ny * gridSize;
                            
                            TalentType type = determineType(nx, ny, dist);
                            // Cost rises by one per ten of distance; for example, dist 36 gives 1
                            // + 3 = 4.
                            int cost = 1 + (dist / 10);
                            float value = getBaseValue(type);
                            
                            // 关键节点：消耗更高，数值更强
                            boolean isKeystone = (dist % 8 == 0) && (dist > 0);
                            // Keystones fall on distances 8, 16, 24 and so on; dist 24 gives cost
                            // 1+2+1 = 4, and a HEALTH node there gets 0.5 × 1.3 = 0.65.
                            if (isKeystone) {
                                cost += 1;
                                value *= 1.3F;
                            }

                            // The BFS parent becomes the primary parent; page-1 nodes pass 1 as
                            // the last constructor argument and page-2 nodes pass 2.
                            TalentNode node = new TalentNode(nid, type, value, screenX, screenY, current.getId(), cost, null, 1);
                            registerNode(node);
                            queue.add(node);
                        }
                    }
                }
            }
        }
        
        // Add cross-connections for a "web" feel
        addWebConnections();
        // Runs after the web pass, so ultimates and their bridge nodes get only their single
        // primary parent and no web links.
        generateUltimates();
    }

    /**
     * For each index 0 to 19, builds a hub with layers of 6, 12, 24, 48 and 48 nodes plus 3
     * legendaries, 142 nodes per hub counting the hub itself. All of them are linked only through
     * primary parent ids.
     */
    private static void generatePage2Nodes() {
        int gridSize = 45;
        // 20 个终极半径下的辐辏系统
        for (int i = 0; i < 20; i++) {
            TalentType ultType = getUltimateTypeByIndex(i);
            String rootId = PAGE2_ROOT_PREFIX + ultType.name();
            // Uses the same index and 18-degree step as generateUltimates, so each hub lies on the
            // ray of its page-1 ultimate, at radius 120 instead of 35. The cast truncates toward
            // zero: index 1 gives (114, 37).
            double angle = i * (Math.PI * 2 / 20);
            int rx = (int) (Math.cos(angle) * 120); // 辐辏中心在半径 120 的位置
            int ry = (int) (Math.sin(angle) * 120);
            
            // The hub has value 0, no parent and cost 1, and its id is the one getPage2RootId
            // rebuilds.
            TalentNode p2Root = new TalentNode(rootId, ultType, 0.0F, rx * gridSize, ry * gridSize, null, 1, null, 2);
            registerNode(p2Root);
            
            // 第一层：6个辐辏外圈
            List<String> layer1 = new ArrayList<>();
            for (int j = 0; j < 6; j++) {
                double subAngle = j * (Math.PI * 2 / 6);
                // Layer-1 nodes sit 5 cells from the hub at 60-degree steps; for j = 1, cos 60° ×
                // 5 = 2.5 truncates to 2 and sin 60° × 5 ≈ 4.33 truncates to 4.
                int nx = rx + (int) (Math.cos(subAngle) * 5);
                int ny = ry + (int) (Math.sin(subAngle) * 5);
                String nid = "p2_node_l1_" + ultType.name() + "_" + j;
                TalentType subType = determineType(nx, ny, Math.abs(nx) + Math.abs(ny));
                TalentNode subNode = new TalentNode(nid, subType, getBaseValue(subType) * 1.2F, nx * gridSize, ny * gridSize, rootId, 3, null, 2);
                registerNode(subNode);
                layer1.add(nid);
            }
            
            // 第二层：12个辐辏，每个第一层节点分出两支
            List<String> layer2 = new ArrayList<>();
            for (int j = 0; j < layer1.size(); j++) {
                String parentId = layer1.get(j);
                double pAngle = j * (Math.PI * 2 / 6);
                for (int k = 0; k < 2; k++) {
                    // (k - 0.5) gives offsets of minus and plus half of 60 degrees, so each
                    // layer-1 node splits into two branches at ±30° from its own direction, 4
                    // cells further out.
                    double subAngle = pAngle + (k - 0.5) * (Math.PI * 2 / 6);
                    int nx = rx + (int) (Math.cos(pAngle) * 5) + (int)(Math.cos(subAngle) * 4);
                    int ny = ry + (int) (Math.sin(pAngle) * 5) + (int)(Math.sin(subAngle) * 4);
                    String nid = "p2_node_l2_" + ultType.name() + "_" + j + "_" + k;
                    // The parent was registered just above, so the ATTACK fallback applies only if
                    // the lookup fails; the branch type is the secondary type of the parent's
                    // type.
                    TalentNode pNode = NODES.get(parentId);
                    TalentType subType = getSecondaryType(pNode != null ? pNode.getType() : TalentType.ATTACK);
                    TalentNode subNode = new TalentNode(nid, subType, getBaseValue(subType) * 1.5F, nx * gridSize, ny * gridSize, parentId, 5, null, 2);
                    registerNode(subNode);
                    layer2.add(nid);
                }
            }
            
            // 第三层：24个辐辏，沿父节点相对中心的方向继续外延
            List<String> layer3 = new ArrayList<>();
            for (int j = 0; j < layer2.size(); j++) {
                String parentId = layer2.get(j);
                TalentNode pNode = NODES.get(parentId);
                if (pNode == null) continue;
                // Direction is measured from the hub in screen units, so each branch keeps heading
                // outward. Positions are stored as grid × 45, so dividing by gridSize recovers the
                // parent's grid cell.
                double pAngle = Math.atan2(pNode.getY() - (ry * gridSize), pNode.getX() - (rx * gridSize));
                
                for (int k = 0; k < 2; k++) {
                    // The spread narrows per layer, ±22.5° here, ±15° in layer four and ±11.25° in
                    // layer five, so each fan tightens as it extends.
                    double subAngle = pAngle + (k - 0.5) * (Math.PI / 4);
                    int nx = (int) ((pNode.getX() / gridSize) + Math.cos(subAngle) * 3);
                    int ny = (int) ((pNode.getY() / gridSize) + Math.sin(subAngle) * 3);
                    String nid = "p2_node_l3_" + ultType.name() + "_" + j + "_" + k;
                    TalentType subType = determineType(nx, ny, Math.abs(nx) + Math.abs(ny));
                    // Cost and the multiplier on base value climb by layer: costs 3, 5, 8, 12, 18
                    // and 30 for legendaries, multipliers 1.2, 1.5, 2.0, 2.5, 3.0 and 10.
                    TalentNode subNode = new TalentNode(nid, subType, getBaseValue(subType) * 2.0F, nx * gridSize, ny * gridSize, parentId, 8, null, 2);
                    registerNode(subNode);
                    layer3.add(nid);
                }
            }

            // 第四层：48个辐辏
            List<String> layer4 = new ArrayList<>();
            for (int j = 0; j < layer3.size(); j++) {
                String parentId = layer3.get(j);
                TalentNode pNode = NODES.get(parentId);
                if (pNode == null) continue;
                double pAngle = Math.atan2(pNode.getY() - (ry * gridSize), pNode.getX() - (rx * gridSize));
                for (int k = 0; k < 2; k++) {
                    double subAngle = pAngle + (k - 0.5) * (Math.PI / 6);
                    int nx = (int) ((pNode.getX() / gridSize) + Math.cos(subAngle) * 3);
                    int ny = (int) ((pNode.getY() / gridSize) + Math.sin(subAngle) * 3);
                    String nid = "p2_node_l4_" + ultType.name() + "_" + j + "_" + k;
                    // Layer four takes the secondary type of its layer-three parent; layers one,
                    // three and five take their type from determineType at the new cell instead.
                    TalentType subType = getSecondaryType(pNode.getType());
                    TalentNode subNode = new TalentNode(nid, subType, getBaseValue(subType) * 2.5F, nx * gridSize, ny * gridSize, parentId, 12, null, 2);
                    registerNode(subNode);
                    layer4.add(nid);
                }
            }

            // 第五层：48个辐辏（每隔一个第四层节点分出两支）
            List<String> layer5 = new ArrayList<>();
            // Stepping j by 2 branches only from even-indexed layer-4 nodes, so 24 parents give 48
            // layer-5 nodes.
            for (int j = 0; j < layer4.size(); j+=2) {
                String parentId = layer4.get(j);
                TalentNode pNode = NODES.get(parentId);
                if (pNode == null) continue;
                double pAngle = Math.atan2(pNode.getY() - (ry * gridSize), pNode.getX() - (rx * gridSize));
                for (int k = 0; k < 2; k++) {
                    double subAngle = pAngle + (k - 0.5) * (Math.PI / 8);
                    int nx = (int) ((pNode.getX() / gridSize) + Math.cos(subAngle) * 4);
                    int ny = (int) ((pNode.getY() / gridSize) + Math.sin(subAngle) * 4);
                    String nid = "p2_node_l5_" + ultType.name() + "_" + j + "_" + k;
                    TalentType subType = determineType(nx, ny, Math.abs(nx) + Math.abs(ny));
                    TalentNode subNode = new TalentNode(nid, subType, getBaseValue(subType) * 3.0F, nx * gridSize, ny * gridSize, parentId, 18, null, 2);
                    registerNode(subNode);
                    layer5.add(nid);
                }
            }

            // 传说节点：挂在第五层的首、中、尾三个节点上（共3个，类型由所属终极决定）
            int[] legendaryIndices = {0, layer5.size() / 2, layer5.size() - 1};
            for (int m = 0; m < legendaryIndices.length; m++) {
                String parentId = layer5.get(legendaryIndices[m]);
                TalentNode pNode = NODES.get(parentId);
                if (pNode == null) continue;
                double pAngle = Math.atan2(pNode.getY() - (ry * gridSize), pNode.getX() - (rx * gridSize));
                int nx = (int) ((pNode.getX() / gridSize) + Math.cos(pAngle) * 5);
                int ny = (int) ((pNode.getY() / gridSize) + Math.sin(pAngle) * 5);
                String nid = "p2_legendary_" + ultType.name() + "_" + m;
                
                // m is 0, 1 or 2 and picks which of the ultimate's three legendary types is used.
                TalentType legendaryType = getLegendaryType(ultType, m);
                TalentNode legendaryNode = new TalentNode(nid, legendaryType, getBaseValue(legendaryType) * 10.0F, nx * gridSize, ny * gridSize, parentId, 30, null, 2);
                registerNode(legendaryNode);
            }
        }
    }

    /**
     * Maps an ultimate and a slot to one of its three legendary types. Index 0 and index 1 select
     * the first two, any other index selects the third, and a non-ultimate type falls back to
     * ATTACK.
     */
    private static TalentType getLegendaryType(TalentType ultimate, int index) {
        switch (ultimate) {
            case ULTIMATE_SNIPER: return index == 0 ? TalentType.LEGEND_GOD_EYE : (index == 1 ? TalentType.LEGEND_GHOST_SNIPER : TalentType.LEGEND_VOID_PIERCER);
            case ULTIMATE_TANK: return index == 0 ? TalentType.LEGEND_WORLD_WALL : (index == 1 ? TalentType.LEGEND_IMMORTAL_LORD : TalentType.LEGEND_ABYSS_GUARD);
            case ULTIMATE_ASSASSIN: return index == 0 ? TalentType.LEGEND_SHADOW_DANCER : (index == 1 ? TalentType.LEGEND_DEATH_WHISPER : TalentType.LEGEND_VOID_REAPER);
            case ULTIMATE_ARCHMAGE: return index == 0 ? TalentType.LEGEND_ELEMENT_SOVEREIGN : (index == 1 ? TalentType.LEGEND_TIME_WEAVER : TalentType.LEGEND_ARCANE_GOD);
            case ULTIMATE_PALADIN: return index == 0 ? TalentType.LEGEND_HOLY_JUDGE : (index == 1 ? TalentType.LEGEND_LIGHT_GUARDIAN : TalentType.LEGEND_VALKYRIE);
            case ULTIMATE_BERSERKER: return index == 0 ? TalentType.LEGEND_BLOOD_DEMON : (index == 1 ? TalentType.LEGEND_BATTLE_GOD : TalentType.LEGEND_ASURA);
            case ULTIMATE_RANGER: return index == 0 ? TalentType.LEGEND_WIND_WALKER : (index == 1 ? TalentType.LEGEND_NATURE_SPIRIT : TalentType.LEGEND_BEAST_SOUL);
            case ULTIMATE_EXPLORER: return index == 0 ? TalentType.LEGEND_DIMENSION_TRAVELER : (index == 1 ? TalentType.LEGEND_TREASURE_HUNTER : TalentType.LEGEND_WORLD_EXPLORER);
            case ULTIMATE_MINER: return index == 0 ? TalentType.LEGEND_MINE_GOD : (index == 1 ? TalentType.LEGEND_EARTH_MASTER : TalentType.LEGEND_CRYSTAL_KING);
            case ULTIMATE_GUARDIAN: return index == 0 ? TalentType.LEGEND_UNYIELDING_SHIELD : (index == 1 ? TalentType.LEGEND_FORTRESS_COMMANDER : TalentType.LEGEND_JUSTICE_BLADE);
            case ULTIMATE_NINJA: return index == 0 ? TalentType.LEGEND_SHADOW_SOVEREIGN : (index == 1 ? TalentType.LEGEND_THUNDER_FLASH : TalentType.LEGEND_KALEIDOSCOPE);
            case ULTIMATE_VAMPIRE: return index == 0 ? TalentType.LEGEND_BLOOD_ANCESTOR : (index == 1 ? TalentType.LEGEND_NIGHT_STALKER : TalentType.LEGEND_SCARLET_DEVIL);
            case ULTIMATE_WARLOCK: return index == 0 ? TalentType.LEGEND_CURSE_KING : (index == 1 ? TalentType.LEGEND_SOUL_EATER : TalentType.LEGEND_VOID_ALCHEMIST);
            case ULTIMATE_TITAN: return index == 0 ? TalentType.LEGEND_MOUNTAIN_GIANT : (index == 1 ? TalentType.LEGEND_ETERNAL_COLOSSUS : TalentType.LEGEND_STAR_CRUSHER);
            case ULTIMATE_ALCHEMIST: return index == 0 ? TalentType.LEGEND_PHILOSOPHER_KING : (index == 1 ? TalentType.LEGEND_PLAGUE_DOCTOR : TalentType.LEGEND_LIFE_CRAFTER);
            case ULTIMATE_SUMMONER: return index == 0 ? TalentType.LEGEND_LEGION_GOD : (index == 1 ? TalentType.LEGEND_DRAGON_MASTER : TalentType.LEGEND_ANCIENT_CALLER);
            case ULTIMATE_DRAGON_BLOOD: return index == 0 ? TalentType.LEGEND_DRAGON_GOD_SOUL : (index == 1 ? TalentType.LEGEND_FIRE_EMPEROR : TalentType.LEGEND_DRAGON_SLAYER);
            case ULTIMATE_VOID_WALKER: return index == 0 ? TalentType.LEGEND_VOID_GOD : (index == 1 ? TalentType.LEGEND_SPACE_MASTER : TalentType.LEGEND_SHADOW_WALKER);
            case ULTIMATE_STORM_CALLER: return index == 0 ? TalentType.LEGEND_THUNDER_GOD : (index == 1 ? TalentType.LEGEND_SEA_SOVEREIGN : TalentType.LEGEND_STORM_LORD);
            case ULTIMATE_NECROMANCER: return index == 0 ? TalentType.LEGEND_LICH_KING : (index == 1 ? TalentType.LEGEND_DEATH_GOD : TalentType.LEGEND_SOUL_HARVESTER);
            default: return TalentType.ATTACK;
        }
    }

    /**
     * Places twenty ultimate targets on a circle of radius 35 grid cells at 18-degree steps and
     * routes a path to each. Index 1 gives (33, 10) after truncation, which has odd x+y and so is
     * not a BFS cell. At index 5, cos 90° is a tiny positive number that truncates to 0, giving
     * (0, 35).
     */
    private static void generateUltimates() {
        int radius = 50; 
        double geomRadius = 35.0; 
        for (int i = 0; i < 20; i++) {
            double angle = i * (Math.PI * 2 / 20);
            int tx = (int) (Math.cos(angle) * geomRadius);
            int ty = (int) (Math.sin(angle) * geomRadius);
            TalentType ultType = getUltimateTypeByIndex(i);
            // Each call sees the bridge nodes made by earlier calls, so later paths may start from
            // or pass through them.
            createPathToUltimate(tx, ty, ultType);
        }
    }

    /**
     * Fixes the angular order of the ultimates on both pages; indices outside 0 to 19 fall back to
     * TITAN.
     */
    private static TalentType getUltimateTypeByIndex(int i) {
        switch (i) {
            case 0: return TalentType.ULTIMATE_SNIPER;
            case 1: return TalentType.ULTIMATE_RANGER;
            case 2: return TalentType.ULTIMATE_EXPLORER;
            case 3: return TalentType.ULTIMATE_MINER;
            case 4: return TalentType.ULTIMATE_TANK;
            case 5: return TalentType.ULTIMATE_GUARDIAN;
            case 6: return TalentType.ULTIMATE_PALADIN;
            case 7: return TalentType.ULTIMATE_BERSERKER;
            case 8: return TalentType.ULTIMATE_ASSASSIN;
            case 9: return TalentType.ULTIMATE_NINJA;
            case 10: return TalentType.ULTIMATE_VAMPIRE;
            case 11: return TalentType.ULTIMATE_WARLOCK;
            case 12: return TalentType.ULTIMATE_TITAN;
            case 13: return TalentType.ULTIMATE_ARCHMAGE;
            case 14: return TalentType.ULTIMATE_ALCHEMIST;
            case 15: return TalentType.ULTIMATE_SUMMONER;
            case 16: return TalentType.ULTIMATE_DRAGON_BLOOD;
            case 17: return TalentType.ULTIMATE_VOID_WALKER;
            case 18: return TalentType.ULTIMATE_STORM_CALLER;
            case 19: return TalentType.ULTIMATE_NECROMANCER;
            default: return TalentType.ULTIMATE_TITAN;
        }
    }

    /**
     * Finds the existing node nearest the target by squared grid distance, then walks one cell at
     * a time toward it. Empty cells get new bridge nodes, and each one becomes the primary parent
     * of the next.
     */
    private static void createPathToUltimate(int tx, int ty, TalentType ultType) {
        int gridSize = 45;
        TalentNode nearest = null;
        double minSqDist = Double.MAX_VALUE;

        for (TalentNode node : NODES.values()) {
            // Every id in the map must parse as root or node_x_y here; this holds because the
            // method runs before any page-2 node is registered.
            String[] parts = node.getId().equals(ROOT_ID) ? new String[]{"node", "0", "0"} : node.getId().split("_");
            int nx = Integer.parseInt(parts[1]);
            int ny = Integer.parseInt(parts[2]);
            double d = Math.pow(nx - tx, 2) + Math.pow(ny - ty, 2);
            // Strict less-than keeps the first of equally near nodes, and HashMap iteration order
            // decides which node that is.
            if (d < minSqDist) {
                minSqDist = d;
                nearest = node;
            }
        }

        if (nearest == null) return;

        String[] parts = nearest.getId().equals(ROOT_ID) ? new String[]{"node", "0", "0"} : nearest.getId().split("_");
        int currX = Integer.parseInt(parts[1]);
        int currY = Integer.parseInt(parts[2]);
        String parentId = nearest.getId();

        int safetyCounter = 0;
        // The step counter caps the walk at 1000 moves.
        while ((currX != tx || currY != ty) && safetyCounter < 1000) {
            safetyCounter++;
            int dx = Integer.compare(tx, currX);
            int dy = Integer.compare(ty, currY);
            
            // Steps along the axis with the larger remaining gap, or diagonally when the gaps are
            // equal, so bridge cells may have odd x+y. From (30,8) to (33,10), gaps 3,2 give
            // (31,8), then 2,2 gives (32,9), then 1,1 reaches (33,10).
            if (Math.abs(tx - currX) > Math.abs(ty - currY)) {
                currX += dx;
            } else if (Math.abs(ty - currY) > Math.abs(tx - currX)) {
                currY += dy;
            } else {
                currX += dx;
                currY += dy;
            }

            String nodeId = "node_" + currX + "_" + currY;
            // 如果到达了终极节点的位置，直接使用终极节点
            if (currX == tx && currY == ty) {
                int dist = Math.abs(currX) + Math.abs(currY);
                int cost = 10; // 终极节点的消耗
                TalentNode ultNode = new TalentNode(nodeId, ultType, getBaseValue(ultType), currX * gridSize, currY * gridSize, parentId, cost, null, 1);
                registerNode(ultNode);
                return; // 到达终极节点后直接结束
            }

            // Existing cells are reused as the next parent without adding links, so a path that
            // crosses the BFS web attaches through those nodes.
            if (!NODES.containsKey(nodeId)) {
                int dist = Math.abs(currX) + Math.abs(currY);
                TalentType type = determineType(currX, currY, dist);
                int cost = 1 + (dist / 10);
                float value = getBaseValue(type);
                TalentNode bridgeNode = new TalentNode(nodeId, type, value, currX * gridSize, currY * gridSize, parentId, cost, null, 1);
                registerNode(bridgeNode);
                parentId = nodeId; // 更新父ID
            } else {
                // 如果节点已存在，使用现有节点作为父节点
                parentId = nodeId;
            }
        }
    }

    /**
     * Gives each page-1 BFS node extra parents among its diagonal neighbours. A neighbour
     * qualifies if it is nearer the centre, or at the same distance with an id that sorts lower.
     * The reverse child link is recorded too.
     */
    private static void addWebConnections() {
        // Iterates over a copy of the values. At this point the map holds only root and node_x_y
        // cells, and the length check skips any id that does not split into three parts.
        for (TalentNode node : new ArrayList<>(NODES.values())) {
            if (node.getId().equals(ROOT_ID)) continue;
            String[] parts = node.getId().split("_");
            if (parts.length != 3) continue;
            int x = Integer.parseInt(parts[1]);
            int y = Integer.parseInt(parts[2]);
            int myDist = Math.abs(x) + Math.abs(y);

            int[][] deltas = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
            for (int[] d : deltas) {
                int nx = x + d[0];
                int ny = y + d[1];
                // The origin cell is stored under ROOT_ID, not node_0_0, so that neighbour is
                // mapped to the root's id.
                String nid = (nx == 0 && ny == 0) ? ROOT_ID : "node_" + nx + "_" + ny;
                
                if (NODES.containsKey(nid) || nid.equals(ROOT_ID)) {
                    int nDist = Math.abs(nx) + Math.abs(ny);
                    
                    // 严格确保连接是向中心推进的，或者是同层级的横向连接
                    boolean isUpstream = nDist < myDist;
                    // Example for node_3_5 at dist 8: node_2_4 (dist 6) is upstream and linked,
                    // node_4_6 (dist 10) is skipped, node_2_6 (dist 8) sorts lower and is linked,
                    // and node_4_4 sorts higher and is not. The string comparison makes each
                    // lateral pair link in one direction only.
                    boolean isLateral = (nDist == myDist) && (nid.compareTo(node.getId()) < 0);
                    
                    if (isUpstream || isLateral) {
                        // The primary parent and parents already added are skipped, so no link is
                        // recorded twice.
                        if (!nid.equals(node.getParentId()) && !node.getAdditionalParents().contains(nid)) {
                            node.addParent(nid);
                            TalentNode parent = NODES.get(nid);
                            if (parent != null) {
                                parent.addChild(node.getId());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks a type from the cell's coordinates alone, so the same cell always gets the same type.
     */
    private static TalentType determineType(int x, int y, int dist) {
        // Near the centre, the type alternates by distance parity. BFS cells have even distance,
        // so those within 4 become HEALTH, while an odd-distance bridge cell would become ATTACK.
        if (dist <= 4) return (dist % 2 == 0) ? TalentType.HEALTH : TalentType.ATTACK;
        
        int hash = Math.abs(x * 31 + y * 17);
        // hash % 100 chooses the tier: below 70 is common, 70 to 89 is rare, and 90 to 99 is epic.
        // For example, (6,0) gives hash 186, residue 86, and rare index 86 % 13 = 8, which is
        // HASTE.
        int subType = hash % 100;
        
        if (subType < 70) {
            // 70% Common traits
            int basicType = subType % 4;
            if (basicType == 0) return TalentType.HEALTH;
            if (basicType == 1) return TalentType.ATTACK;
            if (basicType == 2) return TalentType.DEFENSE;
            return TalentType.PROJECTILE_DAMAGE;
        } else if (subType < 90) {
            // 20% Rare traits
            int rareIndex = subType % 13;
            switch (rareIndex) {
                case 0: return TalentType.SPEED;
                case 1: return TalentType.CRIT_CHANCE;
                case 2: return TalentType.CRIT_DAMAGE;
                case 3: return TalentType.ATTACK_SPEED;
                case 4: return TalentType.KNOCKBACK_RES;
                case 5: return TalentType.REGEN;
                case 6: return TalentType.JUMP;
                case 7: return TalentType.FALL_REDUCTION;
                case 8: return TalentType.HASTE;
                case 9: return TalentType.LUCK;
                case 10: return TalentType.XP_GAIN;
                case 11: return TalentType.SWIM_SPEED;
                case 12: return TalentType.SATURATION;
            }
        } else {
            // 10% Epic traits
            int epicIndex = subType % 13;
            switch (epicIndex) {
                case 0: return TalentType.LIFESTEAL;
                case 1: return TalentType.TOUGHNESS;
                case 2: return TalentType.RESISTANCE;
                case 3: return TalentType.DODGE;
                case 4: return TalentType.REACH;
                case 5: return TalentType.MAGIC_RESIST;
                case 6: return TalentType.THORNS;
                case 7: return TalentType.STEP_HEIGHT;
                case 8: return TalentType.NIGHT_VISION;
                case 9: return TalentType.INVISIBILITY;
                case 10: return TalentType.ARMOR_PENETRATION;
                case 11: return TalentType.REFLECTION;
                case 12: return TalentType.PROJECTILE_SPEED;
            }
        }
        return TalentType.LIFESTEAL;
    }

    /**
     * Pairs four main types with a related secondary type; every other type maps to XP_GAIN.
     */
    private static TalentType getSecondaryType(TalentType main) {
        if (main == TalentType.ATTACK) return TalentType.ATTACK_SPEED;
        if (main == TalentType.DEFENSE) return TalentType.TOUGHNESS;
        if (main == TalentType.SPEED) return TalentType.JUMP;
        if (main == TalentType.HEALTH) return TalentType.REGEN;
        return TalentType.XP_GAIN;
    }

    /**
     * Base magnitude per type, which the keystone and page-2 layer multipliers scale; types not
     * listed get 0.05.
     */
    private static float getBaseValue(TalentType type) {
        switch (type) {
            case ULTIMATE_SNIPER: return 1.50F;
            case ULTIMATE_TANK: return 0.50F;
            case ULTIMATE_ASSASSIN: return 5.00F;
            case ULTIMATE_ARCHMAGE: return 0.50F;
            case ULTIMATE_PALADIN: return 0.25F;
            case ULTIMATE_BERSERKER: return 1.00F;
            case ULTIMATE_RANGER: return 0.30F;
            case ULTIMATE_EXPLORER: return 0.50F;
            case ULTIMATE_MINER: return 2.00F;
            case ULTIMATE_GUARDIAN: return 1.00F;
            case ULTIMATE_NINJA: return 0.20F;
            case ULTIMATE_VAMPIRE: return 0.20F;
            case ULTIMATE_WARLOCK: return 8.00F;
            case ULTIMATE_TITAN: return 0.30F;
            case ULTIMATE_ALCHEMIST: return 2.00F;
            case ULTIMATE_SUMMONER: return 1.00F;
            case ULTIMATE_DRAGON_BLOOD: return 0.30F;
            case ULTIMATE_VOID_WALKER: return 0.20F;
            case ULTIMATE_STORM_CALLER: return 0.50F;
            case ULTIMATE_NECROMANCER: return 0.10F;
            case HEALTH: return 0.50F;
            case ATTACK: return 0.20F;
            case DEFENSE: return 0.20F;
            case SPEED: return 0.005F;
            case CRIT_CHANCE: return 0.03F;
            case CRIT_DAMAGE: return 0.10F;
            case PROJECTILE_DAMAGE: return 0.003F;
            case PROJECTILE_SPEED: return 0.03F;
            case REGEN: return 0.02F;
            case HASTE: return 0.02F;
            case THORNS: return 0.05F;
            case ARMOR_PENETRATION: return 0.20F;
            case STEP_HEIGHT: return 0.10F;
            case NIGHT_VISION: return 1.0F;
            case INVISIBILITY: return 1.0F;
            case REACH: return 0.05F;
            case RESISTANCE: return 0.01F;
            case DODGE: return 0.01F;
            case LIFESTEAL: return 0.01F;
            default: return 0.05F;
        }
    }

    /**
     * put replaces any node with the same id.
     */
    private static void registerNode(TalentNode node) {
        NODES.put(node.getId(), node);
    }

    /**
     * Turns each primary parent id into a child entry on that parent. Extra web parents were
     * already linked in addWebConnections, and nodes with no parent or a missing parent are left
     * alone.
     */
    private static void buildTreeStructure() {
        for (TalentNode node : NODES.values()) {
            if (node.getParentId() != null) {
                TalentNode parent = NODES.get(node.getParentId());
                if (parent != null) {
                    parent.addChild(node.getId());
                }
            }
        }
    }

    public static TalentNode getNode(String id) {
        ensureInit();
        return NODES.get(id);
    }

    /**
     * Returns the map's live values view, so callers see the registry's own nodes rather than a
     * copy.
     */
    public static Collection<TalentNode> getAllNodes() {
        ensureInit();
        return NODES.values();
    }

    public static TalentNode getRoot() {
        ensureInit();
        return NODES.get(ROOT_ID);
    }

    /**
     * Builds the hub id from the type name without touching the map, so it works before init and
     * returns an id even for a type that has no hub.
     */
    public static String getPage2RootId(TalentType ultimateType) {
        return PAGE2_ROOT_PREFIX + ultimateType.name();
    }
}

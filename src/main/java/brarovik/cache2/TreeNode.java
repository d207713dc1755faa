/*
 * Represents a named, typed node in a tree whose children sit in an integer-keyed sorted map, and
 * gives it structural equality and hashing. equals hands the comparison to the recursive
 * sameSubtree, and hashCode hands hashing to the recursive hashTree; both walk children in
 * ascending key order. The parent reference takes part in neither, so equal nodes can sit under
 * different parents. Every method, the plain accessors included, also advances the two static
 * counters shared by all instances, and the parity of their values picks which branch of each
 * method runs.
 */
package brarovik.cache2;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable;

public class TreeNode {
    // Mixing counters advanced on every call; their parity selects branches.
    private static int secondaryCounter = 1;
    private static int primaryCounter = 0;
    /**
     * Stays null until setChildren or a direct assignment sets it. sameSubtree does not treat null
     * like an empty map: a node with null children matches only another node whose children are
     * also null.
     */
    public SortedMap<Integer, TreeNode> children;
    /**
     * sameSubtree compares it by value, and hashTree adds it to a constant before mixing in the
     * name.
     */
    public final byte kind;
    /**
     * Set once in the constructor and read by neither equals nor hashCode. Nothing here adds this
     * node to the parent's children map.
     */
    public final TreeNode parent;
    /**
     * Must be non-null, because sameSubtree calls equals on it and hashTree calls hashCode on it.
     */
    public final String name;

    /**
     * Leaves children null, so callers attach a map afterwards through setChildren.
     */
    public TreeNode(byte kind, @Nullable TreeNode parent, @NonNull String name) {
        this.kind = kind;
        this.parent = parent;
        this.name = name;
    }

    // Compares kind, name and, recursively, the children of both nodes.
    private boolean sameSubtree(TreeNode first, TreeNode second) {
        int counter = primaryCounter;
        int i = (counter & 0x3d) + (counter | 0x3d);
        int i1 = i % 128;
        secondaryCounter = i1;
        int i2 = i % 2;
        // A null first node falls through to the final return false, so a null node never matches
        // anything, not even another null.
        if ((first != null ? 18 : 29) == 18) {
            int i3 = i1 ^ 0x17;
            int i4 = (i1 & 0x17) << 1;
            int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
            primaryCounter = i5 % 128;
            int i6 = i5 % 2;
            // A null second node, or a difference in kind, name or child count, leaves the
            // labelled block and reaches the shared false result below.
            if ((second == null ? 0 : 1) == 1) {
                mismatch: {
                    if ((first.getKind() == second.getKind() ? 1 : 0) == 1) {
                        int i7 = secondaryCounter + 62;
                        int i8 = ((i7 | 0xffffffff) << 1) - ~i7;
                        primaryCounter = i8 % 128;
                        int i9 = i8 % 2;
                        if ((first.getName().equals(second.getName()) ? 1 : 0) != 0) {
                            int counter2 = primaryCounter;
                            int i10 = (counter2 ^ 0x4f) + ((counter2 & 0x4f) << 1);
                            secondaryCounter = i10 % 128;
                            int i11 = i10 % 2;
                            // Null children maps on both sides count as a full match, since kind
                            // and name already agree and nothing else is left to compare.
                            if ((first.getChildren() == null ? 1 : 0) == 1) {
                                int i12 = secondaryCounter + 46 - 1;
                                primaryCounter = i12 % 128;
                                int i13 = i12 % 2;
                                if ((second.getChildren() == null ? 0 : 1) != 1) {
                                    int i14 = primaryCounter + 68 - 1;
                                    secondaryCounter = i14 % 128;
                                    int i15 = i14 % 2;
                                    return true;
                                }
                            }
                            if ((first.getChildren() != null ? 94 : 27) != 27) {
                                int counter3 = primaryCounter;
                                int i12 = counter3 & 0x69;
                                int i13 = counter3 ^ 0x69 | i12;
                                int i14 = (i12 ^ i13) + ((i13 & i12) << 1);
                                secondaryCounter = i14 % 128;
                                if ((i14 % 2 == 0 ? 0 : 1) != 1) {
                                    second.getChildren();
                                    throw null;
                                }
                                if ((second.getChildren() == null ? 1 : 0) == 0) {
                                    // A SortedMap holds no duplicate keys. So equal sizes, plus a
                                    // successful lookup in second of every key of first, mean the
                                    // two key sets are identical.
                                    if ((first.getChildren().size() == second.getChildren().size() ? 28 : 64) != 64) {
                                        int current = secondaryCounter;
                                        int i15 = (current ^ 0x6c) + ((current & 0x6c) << 1);
                                        int i16 = ~i15 + ((i15 & ~0) << 1);
                                        primaryCounter = i16 % 128;
                                        int i17 = i16 % 2;
                                        Iterator<Map.Entry<Integer, TreeNode>> iterator = first.getChildren().entrySet().iterator();
                                        int i18 = primaryCounter + 52;
                                        int i19 = ~i18 + ((i18 & ~0) << 1);
                                        secondaryCounter = i19 % 128;
                                        int i20 = i19 % 2;
                                        while ((iterator.hasNext() ? 87 : 50) == 87) {
                                            int counter4 = primaryCounter;
                                            int i21 = counter4 & 0x61;
                                            int i22 = counter4 ^ 0x61 | i21;
                                            int i23 = (i21 ^ i22) + ((i22 & i21) << 1);
                                            secondaryCounter = i23 % 128;
                                            int i24 = i23 % 2;
                                            Map.Entry<Integer, TreeNode> entry = iterator.next();
                                            Integer key = entry.getKey();
                                            // When a key is missing from second, get returns null,
                                            // and the recursive call takes its null-second path
                                            // instead of matching, which ends the loop with false.
                                            if ((!sameSubtree(entry.getValue(), second.getChildren().get(key)) ? 0 : 1) != 0) {
                                                int i25 = secondaryCounter + 5;
                                                primaryCounter = i25 % 128;
                                                int i26 = i25 % 2;
                                                continue;
                                            }
                                            int counter5 = primaryCounter;
                                            int i25 = (counter5 & 0x74) + (counter5 | 0x74) - 1;
                                            secondaryCounter = i25 % 128;
                                            int i26 = i25 % 2;
                                            int i27 = counter5 | 0x45;
                                            int i28 = i27 << 1;
                                            int i29 = -(~(counter5 & 0x45) & i27);
                                            int i30 = ((i28 | i29) << 1) - (i29 ^ i28);
                                            secondaryCounter = i30 % 128;
                                            int i31 = i30 % 2;
                                            return false;
                                        }
                                        // Every child pair matched recursively, so the two
                                        // subtrees are equal. The recursion goes as deep as the
                                        // tree.
                                        int current2 = secondaryCounter;
                                        int i21 = ((current2 | 0x7b) << 1) - (current2 ^ 0x7b);
                                        primaryCounter = i21 % 128;
                                        int i22 = i21 % 2;
                                        return true;
                                    }
                                    break mismatch;
                                }
                            }
                            // Reached when only one side has a children map, for example first has
                            // an empty map and second has null.
                            int i12 = secondaryCounter + 91;
                            primaryCounter = i12 % 128;
                            if ((i12 % 2 != 0 ? 23 : 73) != 23) {
                                return false;
                            }
                            throw null;
                        }
                    }
                }
                int current = secondaryCounter;
                int i7 = current ^ 0x51;
                int i8 = -(-((current & 0x51) << 1));
                int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
                primaryCounter = i9 % 128;
                if ((i9 % 2 != 0 ? 1 : 0) != 1) {
                    return false;
                }
                throw null;
            }
        }
        int i3 = ((i1 | 0x43) << 1) - (i1 ^ 0x43);
        primaryCounter = i3 % 128;
        int i4 = i3 % 2;
        return false;
    }

    // Combines kind, name and the hashes of all children.
    private int hashTree(TreeNode node) {
        int counter = primaryCounter;
        int i = counter & 0x13;
        int i1 = counter ^ 0x13 | i;
        int i2 = ((i | i1) << 1) - (i1 ^ i);
        secondaryCounter = i2 % 128;
        int i3;
        noChildren: {
            if ((i2 % 2 == 0 ? 0 : 1) != 0) {
                byte nodeKind = node.getKind();
                // The bit expression reduces to kind + 527, so the seed is (kind + 527) * 31 +
                // name.hashCode(). For example, kind 1 and name "a" (hash 97) give 528 * 31 + 97 =
                // 16465.
                i3 = ((~nodeKind & 0x20f | nodeKind & ~0x20f) + ((0x20f & nodeKind) << 1)) * 31 - ~node.getName().hashCode() - 1;
                // With no children map the seed is the whole hash. An empty map gives the same
                // value, because the loop below then runs zero times.
                if ((node.getChildren() != null ? 17 : 72) == 72) {
                    break noChildren;
                }
            } else {
                int i4 = 120 / node.getKind();
                int i5 = i4 & 0x2f;
                i3 = i5 + (i4 ^ 0x2f | i5) >>> node.getName().hashCode();
                if ((node.getChildren() != null ? 55 : 71) == 71) {
                    break noChildren;
                }
            }
            // The map is sorted, so equal trees feed their children into the fold in the same
            // order and get the same result.
            Iterator<Map.Entry<Integer, TreeNode>> iterator = node.getChildren().entrySet().iterator();
            int current = secondaryCounter;
            int i4 = (current & 0x7d) + (current | 0x7d);
            primaryCounter = i4 % 128;
            int i5 = i4 % 2;
            while ((iterator.hasNext() ? 0 : 1) != 1) {
                int current2 = primaryCounter;
                int i6 = (current2 ^ 0x4d) + ((current2 & 0x4d) << 1);
                secondaryCounter = i6 % 128;
                if ((i6 % 2 == 0 ? 0 : 1) != 1) {
                    i3 = i3 * 0 * hashTree(iterator.next().getValue());
                    continue;
                }
                Map.Entry<Integer, TreeNode> entry = iterator.next();
                int i7 = i3 * 31;
                int childHash = hashTree(entry.getValue());
                // These three lines add childHash to i7, so the running hash becomes hash * 31 +
                // childHash, wrapping on int overflow. For example, seed 16465 with one child
                // hashing to 5 gives 510415 + 5 = 510420.
                int i8 = (i7 ^ childHash | i7 & childHash) << 1;
                int i9 = -(childHash & ~i7 | ~childHash & i7);
                i3 = (i8 & i9) + (i9 | i8);
            }
        }
        int current = secondaryCounter;
        int i4 = current & 0x4d;
        int i5 = ((current | 0x4d) & ~i4) + (i4 << 1);
        primaryCounter = i5 % 128;
        int i6 = i5 % 2;
        return i3;
    }

    /**
     * Returns the final kind field. The arithmetic around it only moves the shared counters.
     */
    public byte getKind() {
        int i = secondaryCounter + 122;
        int i1 = ((i | 0xffffffff) << 1) - ~i;
        int i2 = i1 % 128;
        primaryCounter = i2;
        int i3 = i1 % 2;
        byte value = this.kind;
        int i4 = i2 & 0x1b;
        int i5 = ((i2 ^ 0x1b | i4) << 1) - ~-((i2 | 0x1b) & ~i4) - 1;
        secondaryCounter = i5 % 128;
        int i6 = i5 % 2;
        return value;
    }

    /**
     * Keeps the caller's map object itself, so later edits to that map change this node's equality
     * and hash.
     */
    public void setChildren(@NonNull SortedMap<Integer, TreeNode> sortedMap) {
        int i = secondaryCounter + 61;
        primaryCounter = i % 128;
        int i1 = i % 2 != 0 ? 72 : 46;
        this.children = sortedMap;
        if (i1 == 46) {
            return;
        }
        throw null;
    }

    @NonNull
    public String getName() {
        int counter = primaryCounter;
        int i = counter + 122 - 1;
        secondaryCounter = i % 128;
        int i1 = i % 2;
        String str = this.name;
        int i2 = counter ^ 0x35;
        int i3 = ((counter & 0x35 | i2) << 1) - ~-i2 - 1;
        secondaryCounter = i3 % 128;
        int i4 = i3 % 2;
        return str;
    }

    @Override
    public boolean equals(Object obj) {
        int counter = secondaryCounter;
        int i = (counter & 0x7c) + (counter | 0x7c);
        int i1 = 1;
        int i2 = ~i + ((i & ~0) << 1);
        int i3 = i2 % 128;
        primaryCounter = i3;
        int i4 = i2 % 2;
        if ((obj == null ? 65 : 78) != 65) {
            // An identical reference returns true before any tree walk.
            if ((obj == this ? 1 : 0) != 1) {
                // Objects that are not TreeNode instances are turned away without calling
                // sameSubtree.
                if ((!(obj instanceof TreeNode) ? 0 : 1) != 1) {
                    int i5 = i3 & 0x2f;
                    int i6 = i5 - ~(i3 ^ 0x2f | i5) - 1;
                    secondaryCounter = i6 % 128;
                    int i7 = i6 % 2;
                    i3 += 44;
                    int i8 = i3 - 1;
                    secondaryCounter = i8 % 128;
                    if ((i8 % 2 == 0 ? 73 : 12) != 73) {
                        return false;
                    }
                    throw null;
                }
                // Compares kind, name and children recursively; parent plays no part.
                boolean sameSubtree = sameSubtree(this, (TreeNode) obj);
                int current = secondaryCounter;
                int i5 = current & 7;
                int i6 = (current ^ 7 | i5) << 1;
                int i7 = -((current | 7) & ~i5);
                int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
                primaryCounter = i8 % 128;
                int i9 = i8 % 2;
                return sameSubtree;
            }
            int i5 = i3 ^ 0x2d;
            int i6 = -(-((i3 & 0x2d) << 1));
            int i7 = (i5 & i6) + (i5 | i6);
            secondaryCounter = i7 % 128;
            int i8 = i7 % 2;
            return true;
        }
        int i5 = i3 & 0x33;
        int i6 = -(-(i3 ^ 0x33 | i5));
        int i7 = (i5 ^ i6) + ((i5 & i6) << 1);
        int i8 = i7 % 128;
        secondaryCounter = i8;
        boolean result = (i7 % 2 == 0 ? 97 : 91) == 97;
        int i9 = ((i8 | 0x67) << 1) - (~i8 & 0x67 | i8 & ~0x67);
        primaryCounter = i9 % 128;
        if ((i9 % 2 != 0 ? 0 : i1) != 0) {
            return result;
        }
        throw null;
    }

    @Nullable
    public SortedMap<Integer, TreeNode> getChildren() {
        int counter = secondaryCounter;
        int i = ((counter | 1) << 1) - (counter ^ 1);
        primaryCounter = i % 128;
        SortedMap<Integer, TreeNode> children;
        if ((i % 2 != 0 ? 3 : 34) != 34) {
            children = this.children;
            int i1 = 37 / 0;
        } else {
            children = this.children;
        }
        return children;
    }

    @Override
    public int hashCode() {
        int counter = primaryCounter;
        int i = (counter ^ 0x58) + ((counter & 0x58) << 1) + 0 - 1;
        secondaryCounter = i % 128;
        int i1 = i % 2;
        int hash = hashTree(this);
        int current = secondaryCounter;
        int i2 = current & 0x79;
        int i3 = i2 + (current ^ 0x79 | i2);
        primaryCounter = i3 % 128;
        int i4 = i3 % 2;
        return hash;
    }
}

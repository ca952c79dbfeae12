/*
 * Walks a SlotWriter through the slot table toward a target group while keeping an Applier in step
 * with it: entering a node group calls applier.down, and closing one calls applier.up.
 * measureRange moves forward to the anchor's group and returns that group's child index among the
 * nodes of its nearest enclosing node. layoutRange only closes groups until the writer's parent
 * contains the given index. The writer must start before the anchor.
 */
package layout.flow;

import androidx.compose.runtime.Anchor;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.SlotWriter;

public abstract class FlowLayoutKt {
    public static final int measureRange(SlotWriter slots, Anchor anchor, Applier applier) {
        return moveToAnchor(slots, anchor, applier);
    }

    public static final void layoutRange(SlotWriter slots, Applier applier, int index) {
        closeGroupsUntilParentOf(slots, applier, index);
    }

    // Counts the nodes between the nearest enclosing node group and the current group
    private static final int currentNodeIndex(SlotWriter slots) {
        int current = slots.getCurrentGroup();
        int group = slots.getParent();
        while (group >= 0 && !slots.isNode(group)) {
            group = slots.parent(group);
        }
        // With no enclosing node group, group ends at -1, so the scan starts at slot 0.
        int index = group + 1;
        int count = 0;
        while (index < current) {
            // Groups that contain current are entered one slot at a time, and entering a node
            // restarts the count because positions are relative to the innermost node.
            if (slots.indexInGroup(current, index)) {
                if (slots.isNode(index)) {
                    count = 0;
                }
                index++;
            } else {
                // Earlier sibling groups are skipped whole. A node counts as one, and any other
                // group adds the nodes it emits, so siblings emitting 2 and 3 nodes give 5.
                count += slots.isNode(index) ? 1 : slots.nodeCount(index);
                index += slots.groupSize(index);
            }
        }
        return count;
    }

    private static final int moveToAnchor(SlotWriter slots, Anchor anchor, Applier applier) {
        int end = slots.anchorIndex(anchor);
        ComposerKt.runtimeCheck(slots.getCurrentGroup() < end);
        // First pops out of every group that does not contain end, so the descent below only goes
        // inward.
        closeGroupsUntilParentOf(slots, applier, end);
        int nodeIndex = currentNodeIndex(slots);
        while (slots.getCurrentGroup() < end) {
            if (!slots.indexInCurrentGroup(end)) {
                // skipGroup returns the nodes in the skipped group, which shifts the index of
                // everything after it.
                nodeIndex += slots.skipGroup();
            } else {
                if (slots.isNode()) {
                    applier.down(slots.node(slots.getCurrentGroup()));
                    nodeIndex = 0;
                }
                slots.startGroup();
            }
        }
        ComposerKt.runtimeCheck(slots.getCurrentGroup() == end);
        return nodeIndex;
    }

    private static final void closeGroupsUntilParentOf(SlotWriter slots, Applier applier, int index) {
        while (!slots.indexInParent(index)) {
            // Each step closes the current group fully, and calls up only for node groups, which
            // balances the down calls in moveToAnchor.
            slots.skipToGroupEnd();
            if (slots.isNode(slots.getParent())) {
                applier.up();
            }
            slots.endGroup();
        }
    }
}

/*
 * Tests measureRange and layoutRange against a SlotTable built by hand, with an Applier that
 * writes each down and up call into calls. In the first test, a new writer is moved by
 * measureRange to an anchored group. On the way it enters the row node and returns how many nodes
 * come before the target. layoutRange then climbs back out to the root. The second test checks
 * that measureRange throws when the writer has already passed the anchor. Each test builds its own
 * table through table().
 */
package layout.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.compose.runtime.Anchor;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.SlotTable;
import androidx.compose.runtime.SlotWriter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FlowLayoutKtTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * Only down and up are recorded, because those are the only moves the tests assert; getCurrent
     * is never needed, so it returns null.
     */
    private final Applier<Object> applier = new Applier<Object>() {
        public Object getCurrent() { return null; }
        public void down(Object node) { calls.add("down " + node); }
        public void up() { calls.add("up"); }
        public void insertTopDown(int index, Object instance) { }
        public void insertBottomUp(int index, Object instance) { }
        public void remove(int index, int count) { }
        public void move(int from, int to, int count) { }
        public void clear() { }
    };

    /** Groups: 0 root, 1 node "row" holding 2 node "a", 3 group holding 4 node "b", 5 node "c", 6 the target. */
    private SlotTable table() {
        SlotTable table = new SlotTable();
        SlotWriter writer = table.openWriter();
        writer.beginInsert();
        writer.startGroup(100);
        writer.startNode(1, null, "row");
        writer.startNode(2, null, "a");
        writer.endGroup();
        writer.startGroup(3);
        writer.startNode(4, null, "b");
        writer.endGroup();
        writer.endGroup();
        writer.startNode(5, null, "c");
        writer.endGroup();
        writer.startGroup(6);
        writer.endGroup();
        writer.endGroup();
        writer.endGroup();
        writer.endInsert();
        writer.close(true);
        return table;
    }

    @Test
    public void measureRangeMovesToTheAnchorCountingTheNodesBeforeItThenLayoutRangeClimbsOut() {
        SlotTable table = table();
        // The anchor is taken before the writer opens, so it still locates group 6 however far the
        // writer moves.
        Anchor anchor = table.anchor(6);
        SlotWriter writer = table.openWriter();
        // The count is 3 because a, b (inside group 3) and c come before group 6 within row; row
        // itself is entered with down and not counted.
        assertEquals(3, FlowLayoutKt.measureRange(writer, anchor, applier));
        assertEquals(6, writer.getCurrentGroup());
        assertEquals(List.of("down row"), calls);
        // Starting from group 6, climbing out needs exactly one up, for leaving row, which ends
        // with the root, group 0, as parent.
        FlowLayoutKt.layoutRange(writer, applier, 0);
        assertEquals(List.of("down row", "up"), calls);
        assertEquals(0, writer.getParent());
        writer.close(true);
    }

    @Test
    public void measureRangeRefusesAnAnchorTheWriterIsPast() {
        SlotTable table = table();
        SlotWriter writer = table.openWriter();
        // After these two starts the writer is inside root and then row, so the start of group 1
        // already lies behind it.
        writer.startGroup();
        writer.startGroup();
        assertThrows(IllegalStateException.class, () -> FlowLayoutKt.measureRange(writer, table.anchor(1), applier));
    }
}

/*
 * Routes a tree node to the Processor registered for its kind and hands that processor the same
 * node and source. Lookup indexes the route list, taken from the PageSource at construction, by
 * root.getKind(). An empty slot raises PageNotFoundException, and a route without a matcher raises
 * MissingProcessorException; both are thrown before any processing happens.
 */
package brarovik.command;

import java.util.List;
import brarovik.cache2.TreeNode;
import brarovik.operation.Processor;
import brarovik.operation.Source;
import brarovik.session4.PageSource;
import brarovik.parsing.PageNotFoundException;
import brarovik.processing.MissingProcessorException;
import util.app.cache.PageCacheException;
import util.emv.tlv.Route;

public class CommandDispatcher implements Processor {
    // Control-flow counters updated on every call.
    private static int counter;
    private static int seed = 1;
    private final List<Route> routes;

    public CommandDispatcher(PageSource builder) {
        this.routes = builder.getItems();
    }

    @Override
    public void process(TreeNode root, Source src) throws PageCacheException, MissingProcessorException {
        int current = seed;
        int xored = current ^ 0x23;
        int step = ((current & 0x23 | xored) << 1) - ~-xored - 1;
        counter = step % 128;
        int parity = step % 2;
        // List.get throws IndexOutOfBoundsException for a kind outside the list, which is a
        // different failure from the null-slot case below.
        Route processor = this.routes.get(root.getKind());

        if (processor == null) throw new PageNotFoundException(root.getKind());

        Processor matcher = processor.getMatcher();
        if (matcher == null) {
            throw new MissingProcessorException(root.getKind());
        }

        matcher.process(root, src);

        int value = counter;
        int shared = value & 0xd;
        // These steps add 13, so seed becomes (counter + 13) % 128.
        int doubled = (value ^ 0xd | shared) << 1;
        int negated = -((value | 0xd) & ~shared);
        int sum = (doubled & negated) + (negated | doubled);
        seed = sum % 128;
        int sumParity = sum % 2;
    }
}

/*
 * Runs SQL03's main twice, capturing standard output each time, and checks that each run prints
 * the same twelve lines in any order.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;

class SQL03Test {

    // the second run finds database SQL03 there, drops it and makes it anew
    @Test
    void everyRunPrintsTheTwelveJoinedRows() throws Exception {
        // Integer division groups the bottoms in threes: b=1..3 gives mid 1, and b=12 gives mid 4.
        List<String> expected = IntStream.rangeClosed(1, 12)
            .mapToObj(b -> "top 1 -- mid " + (b + 2) / 3 + " -- bot " + b)
            .sorted().collect(Collectors.toList());
        PrintStream out = System.out;
        for (int run = 0; run < 2; run++) {
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            System.setOut(new PrintStream(printed, true));
            try {
                SQL03.main(new String[0]);
            } finally {
                // Restores the real stream even if main throws.
                System.setOut(out);
            }
            // Sorting both lists makes row order irrelevant.
            assertEquals(expected, printed.toString().lines().sorted().collect(Collectors.toList()));
        }
    }
}

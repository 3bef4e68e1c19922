/*
 * Checks RadioClientState's rules for values: blank or null frequency and channel keep the old
 * ones, both in setters and in server sync. A synced volume of 120 comes back as 100, and the
 * power toggle flips the flag at once.
 */
package net.zalnetec.genesiswalkietalkie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RadioClientStateTest {

    @Test
    void blankValuesKeepTheOldOnesAlsoInServerSyncAndPowerToggles() {
        RadioClientState state = RadioClientState.instance();
        // The state is one shared instance, so these values stay in place for later tests in the
        // same run.
        state.setFrequency("70.1");
        state.setChannel("2");
        state.setFrequency(" ");
        state.setChannel(null);
        assertEquals("70.1", state.frequency());
        assertEquals("2", state.channel());

        state.applyServerSync(true, "", "  ", 120);
        assertTrue(state.powered());
        assertEquals("70.1", state.frequency());
        assertEquals("2", state.channel());
        // The sync passed 120, so the volume is capped at 100.
        assertEquals(100, state.volume());

        state.togglePowerOptimistic();
        assertFalse(state.powered());
    }
}

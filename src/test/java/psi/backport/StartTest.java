/*
 * Smoke test: after the host loads, a server player who uses the sample CAD with the debug spell
 * gets "42.0" as the first chat line.
 */
package psi.backport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import host.HostStart;
import net.minecraft.entity.player.EntityPlayerMP;
import psi.backport.forge.ItemCAD;
import psi.backport.spell.SampleSpells;

class StartTest {
    @Test
    void helloPsiSampleCastsFromTheCad() throws Exception {
        HostStart.load();
        EntityPlayerMP player = HostStart.player(HostStart.serverWorld(), ItemCAD.sample(SampleSpells.debug()));
        HostStart.use(player);
        assertEquals("42.0", player.chat.get(0).func_150260_c());
    }
}

// Stand-in for FML (host stub): a lifecycle event with no data.
package cpw.mods.fml.common.event;

public class FMLServerStoppedEvent {
}

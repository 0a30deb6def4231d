// Stand-in for FML (host stub): the two sides.
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}

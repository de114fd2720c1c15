// Stand-in for the host (Forge): only what the mod calls, no game behind it.
package net.minecraftforge.registries;

/** Posted by the loader on each mod bus when the registries take their entries. */
public class RegisterEvent {
}

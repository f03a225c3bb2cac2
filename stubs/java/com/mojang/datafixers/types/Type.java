// Stand-in for Mojang's blaze3d/math's com.mojang.datafixers.types.Type: only what the mod calls.
package com.mojang.datafixers.types;


public abstract class Type<A> {
}

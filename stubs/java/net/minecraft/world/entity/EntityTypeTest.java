// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityTypeTest: picks the entities of a type or class.
package net.minecraft.world.entity;

public interface EntityTypeTest<B, T extends B> {
    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> type) {
        return new EntityTypeTest<>() {
            @Override
            public T tryCast(B entity) {
                return type.isInstance(entity) ? type.cast(entity) : null;
            }

            @Override
            public Class<? extends B> getBaseClass() {
                return type;
            }
        };
    }

    /** The entity as T when it passes the test, else null. */
    T tryCast(B entity);

    Class<? extends B> getBaseClass();
}

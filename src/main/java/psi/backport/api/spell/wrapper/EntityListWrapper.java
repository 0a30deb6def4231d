package psi.backport.api.spell.wrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.minecraft.entity.Entity;

/**
 * An unmodifiable list of entities in insertion order. The combining operations build new lists
 * and never change their inputs.
 */
public final class EntityListWrapper implements Iterable<Entity> {
    private final List<Entity> list;

    private EntityListWrapper(List<Entity> list) {
        this.list = Collections.unmodifiableList(list);
    }

    public static EntityListWrapper make(List<Entity> list) {
        return new EntityListWrapper(new ArrayList<Entity>(list));
    }

    /**
     * The entities of a that are also in b, in a's order.
     */
    public static EntityListWrapper intersection(EntityListWrapper a, EntityListWrapper b) {
        List<Entity> result = new ArrayList<Entity>(a.list);
        result.retainAll(b.list);
        return new EntityListWrapper(result);
    }

    /**
     * The entities of a that are not in b, in a's order.
     */
    public static EntityListWrapper exclusion(EntityListWrapper a, EntityListWrapper b) {
        List<Entity> result = new ArrayList<Entity>(a.list);
        result.removeAll(b.list);
        return new EntityListWrapper(result);
    }

    public int size() {
        return list.size();
    }

    @Override
    public Iterator<Entity> iterator() {
        return list.iterator();
    }

    @Override
    public String toString() {
        return list.toString();
    }
}

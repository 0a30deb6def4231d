/*
 * An entity that carries a spell bullet away from its caster and casts that spell from its own
 * position. It comes in six kinds, chosen by the int at data watcher index 20. Indices 21 to 26
 * hold the color, lifetime, scale and an offset vector. The constructor, visual and NBT loading
 * write these values, and the client reads them to draw trail particles. On the server, the moving
 * kinds trace blocks and entities along their motion each tick. Projectiles cast on impact and
 * grenades after 60 ticks. Mines cast once an entity leaves their area, charges cast only through
 * detonate, and circles cast up to 20 times, five ticks apart. Every cast goes through execute,
 * which sets this entity as the focal point.
 */
package psi.backport.forge;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.Facing;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.spell.EntityRayPiece;
import psi.backport.spell.SpellCache;

public final class SpellEntity extends Entity
{
    /**
     * Values stored at watcher index 20. The order matters because visual treats every kind from
     * CIRCLE upward as stationary.
     */
    public static final int PROJECTILE = 0, GRENADE = 1, CHARGE = 2, MINE = 3, CIRCLE = 4, TRAIL = 5;
    /**
     * Only the caster's UUID is kept. owner() searches the world's players for it on each call and
     * returns null while that player is absent.
     */
    private UUID owner;
    private ItemStack bullet;
    private int age;
    private int casts;
    private boolean stopped;
    private boolean triggered;
    /**
     * Entity id of the last entity hit or of the entity that armed a mine. It is -1 until set, and
     * execute passes it on as the attack target.
     */
    private int target = -1;
    /**
     * Reused by execute for every kind but CIRCLE. It is not saved to NBT, so after loading it is
     * null and execute builds a fresh context.
     */
    public SpellContext initialContext;

    public SpellEntity(World world)
    {
        super(world);
        func_70105_a(0.25f, 0.25f);
    }

    public SpellEntity(SpellContext context, ItemStack bullet, int kind)
    {
        this(context.caster.field_70170_p);
        this.owner = context.caster.func_110124_au();
        this.bullet = bullet == null ? null : bullet.func_77946_l();
        this.initialContext = context;
        field_70180_af.func_75692_b(20, kind);
        ItemStack dye = CADData.component(context.cad, "dye");
        if (dye != null && dye.func_77973_b() instanceof ItemComponent)
        {
            // Color is sampled once, from the dye at the world time of creation. Without an
            // ItemComponent dye, the default 0x13C5FF from func_70088_a stays.
            field_70180_af.func_75692_b(21, ((ItemComponent) dye.func_77973_b()).colorAt(field_70170_p.func_82737_E()));
        }
        Vec3 look = context.caster.func_70040_Z();
        func_70107_b(context.caster.field_70165_t, context.caster.field_70163_u + context.caster.func_70047_e(), context.caster.field_70161_v);
        field_70177_z = context.caster.field_70177_z;
        field_70125_A = context.caster.field_70125_A;
        // Projectiles launch at 0.75 per tick along the caster's look vector; every other kind
        // launches at 0.4875.
        double speed = kind == PROJECTILE ? 0.75 : 0.4875;
        field_70159_w = look.field_72450_a * speed;
        field_70181_x = look.field_72448_b * speed;
        field_70179_y = look.field_72449_c * speed;
        // A circle is moved to where the world trace from the eye toward a point 32 blocks along
        // the look vector reports a hit, or to that end point if there is none. It is then frozen
        // in place.
        if (kind == CIRCLE)
        {
            Vec3 start = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
            Vec3 end = start.func_72441_c(look.field_72450_a * 32, look.field_72448_b * 32, look.field_72449_c * 32);
            MovingObjectPosition hit = field_70170_p.func_72933_a(start, end);
            Vec3 pos = hit == null ? end : hit.field_72307_f;
            func_70107_b(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c);
            field_70179_y = field_70181_x = field_70159_w = 0;
            func_70105_a(3f, 0.05f);
        }
    }

    @Override
    protected void func_70088_a()
    {
        // Defaults: kind 0, color 0x13C5FF, life 110, scale 1 and offset (0, 1, 0).
        field_70180_af.func_75682_a(20, 0);
        field_70180_af.func_75682_a(21, 0x13C5FF);
        field_70180_af.func_75682_a(22, 110);
        field_70180_af.func_75682_a(23, 1f);
        field_70180_af.func_75682_a(24, 0f);
        field_70180_af.func_75682_a(25, 1f);
        field_70180_af.func_75682_a(26, 0f);
    }

    public void visual(int life, float scale, double dx, double dy, double dz)
    {
        field_70180_af.func_75692_b(22, life);
        field_70180_af.func_75692_b(23, scale);
        field_70180_af.func_75692_b(24, (float) dx);
        field_70180_af.func_75692_b(25, (float) dy);
        field_70180_af.func_75692_b(26, (float) dz);
        // For CIRCLE and TRAIL, motion is also cleared, so these kinds stay still after any visual
        // call, including the one made when loading.
        if (kind() >= CIRCLE)
        {
            field_70179_y = field_70181_x = field_70159_w = 0;
        }
    }

    public float scale()
    {
        return field_70180_af.func_111145_d(23);
    }

    public float dx()
    {
        return field_70180_af.func_111145_d(24);
    }

    public float dy()
    {
        return field_70180_af.func_111145_d(25);
    }

    public float dz()
    {
        return field_70180_af.func_111145_d(26);
    }

    public int kind()
    {
        return field_70180_af.func_75679_c(20);
    }

    public int color()
    {
        return field_70180_af.func_75679_c(21);
    }

    public EntityPlayer owner()
    {
        if (owner == null)
        {
            return null;
        }
        // A linear scan of the world's player list. It runs on every execute and on each of the
        // first ticks of flight.
        for (Object obj : field_70170_p.field_73010_i)
        {
            EntityPlayer p = (EntityPlayer) obj;
            if (owner.equals(p.func_110124_au()))
            {
                return p;
            }
        }
        return null;
    }

    public boolean ownedBy(EntityPlayer player)
    {
        return owner != null && owner.equals(player.func_110124_au());
    }

    @Override
    public Vec3 func_70040_Z()
    {
        // Rebuilt from yaw and pitch in degrees. Yaw 0 and pitch 0 give (0, 0, 1); pitch 90 gives
        // (0, -1, 0).
        double yaw = Math.toRadians(field_70177_z);
        double pitch = Math.toRadians(field_70125_A);
        return Vec3.func_72443_a(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();
        ++age;
        if (field_70170_p.field_72995_K)
        {
            // The client only draws trail particles, every third tick. The step count is scale ×
            // 4, capped at 128, and points run from the entity along (dx, dy, dz) times 0 up to
            // scale. Example: scale 2 gives 9 points at steps of 0.25. Red is floored at 0.001.
            if (kind() == TRAIL && age % 3 == 0)
            {
                int count = Math.min(128, (int) (scale() * 4));
                for (int i = 0; i <= count; ++i)
                {
                    double fraction = scale() * i / Math.max(1, count);
                    int rgb = color();
                    field_70170_p.func_72869_a("reddust", field_70165_t + dx() * fraction, field_70163_u + dy() * fraction,
                            field_70161_v + dz() * fraction, Math.max(0.001, (rgb >> 16 & 255) / 255D), (rgb >> 8 & 255) / 255D, (rgb & 255) / 255D);
                }
            }
            return;
        }
        // Lifetime: circles and trails use watcher life (110 by default), charges and mines 6000
        // ticks, projectiles and grenades 600.
        if (age > (kind() == CIRCLE || kind() == TRAIL ? field_70180_af.func_75679_c(22) : kind() == CHARGE || kind() == MINE ? 6000 : 600))
        {
            func_70106_y();
            return;
        }
        // Trails never move or cast on the server; they only age out.
        if (kind() == TRAIL)
        {
            return;
        }
        if (kind() == CIRCLE)
        {
            // The first cast is at age 10 and then every 5 ticks, with loop index 0 to 19. The
            // last cast lands at age 105, inside the default life of 110.
            if (age > 5 && age % 5 == 0 && casts < 20)
            {
                execute(casts++);
            }
            return;
        }
        if (!stopped)
        {
            Vec3 start = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
            Vec3 end = start.func_72441_c(field_70159_w, field_70181_x, field_70179_y);
            MovingObjectPosition hit = field_70170_p.func_72933_a(start, end);
            // The entity search stops at the block hit, so entities behind a wall are not found.
            double distance = hit == null ? start.func_72438_d(end) : start.func_72438_d(hit.field_72307_f);
            Vec3 direction = Vec3.func_72443_a(field_70159_w, field_70181_x, field_70179_y).func_72432_b();
            // During ages 1 to 4 the owner is passed as the entity to skip, so a fresh shot does
            // not strike its own caster.
            Entity entity = EntityRayPiece.trace(field_70170_p, start, direction, distance, age < 5 ? owner() : null);
            if (entity == this)
            {
                entity = null;
            }
            if (entity != null)
            {
                // When no impact point comes back, the position stays where it was, but the target
                // is still recorded.
                MovingObjectPosition impact = entity.field_70121_D.func_72314_b(0.3, 0.3, 0.3).func_72327_a(start, end);
                if (impact != null)
                {
                    func_70107_b(impact.field_72307_f.field_72450_a, impact.field_72307_f.field_72448_b, impact.field_72307_f.field_72449_c);
                }
                target = entity.func_145782_y();
                if (kind() == PROJECTILE)
                {
                    execute(0);
                    func_70106_y();
                    return;
                }
                stopped = true;
            }
            else if (hit != null)
            {
                // Offsets the entity 0.05 along the Facing entry for the side that was hit, so it
                // rests just off the block face.
                func_70107_b(hit.field_72307_f.field_72450_a + Facing.field_71586_b[hit.field_72310_e] * 0.05,
                        hit.field_72307_f.field_72448_b + Facing.field_71587_c[hit.field_72310_e] * 0.05,
                        hit.field_72307_f.field_72449_c + Facing.field_71585_d[hit.field_72310_e] * 0.05);
                if (kind() == PROJECTILE)
                {
                    execute(0);
                    func_70106_y();
                    return;
                }
                // Every kind except PROJECTILE halts at first contact and stays there until it is
                // detonated or expires.
                stopped = true;
            }
            else
            {
                func_70107_b(end.field_72450_a, end.field_72448_b, end.field_72449_c);
            }
            if (stopped)
            {
                field_70179_y = field_70181_x = field_70159_w = 0;
            }
            else
            {
                // Motion decays by 1% per tick. Every kind except PROJECTILE also loses 0.05 of
                // vertical speed per tick.
                field_70159_w *= 0.99;
                field_70179_y *= 0.99;
                field_70181_x = field_70181_x * 0.99 - (kind() == PROJECTILE ? 0 : 0.05);
            }
        }
        // Grenades go off from age 61 on, moving or not.
        if (kind() == GRENADE && age > 60)
        {
            detonate();
        }
        if (kind() == MINE)
        {
            // Mines watch their box widened by 1.0, and ignore the owner only during ages 1 to 29.
            List<EntityLivingBase> entities = field_70170_p.func_72872_a(EntityLivingBase.class, field_70121_D.func_72314_b(1.0, 1.0, 1.0));
            if (age < 30)
            {
                entities.remove(owner());
            }
            // Arming and firing are split. An entity inside sets triggered and the target, and the
            // cast happens on the first later tick when the box is empty.
            if (!entities.isEmpty())
            {
                triggered = true;
                target = entities.get(0).func_145782_y();
            }
            else if (triggered)
            {
                detonate();
            }
        }
    }

    public void detonate()
    {
        // Does nothing on the client or once field_70128_L is set.
        if (field_70170_p.field_72995_K || field_70128_L)
        {
            return;
        }
        execute(0);
        field_70170_p.func_72908_a(field_70165_t, field_70163_u, field_70161_v, "random.explode", 0.5f, 1f);
        func_70106_y();
    }

    private void execute(int loop)
    {
        EntityPlayer caster = owner();
        if (caster != null && bullet != null)
        {
            // Runtime spell errors are sent to the caster as a message instead of escaping from
            // the tick.
            try
            {
                Spell spell = SpellCache.get(ItemCAD.tag(bullet).func_74775_l("spell"));
                // CIRCLE, and any entity without initialContext, builds a new context for each
                // cast. Other kinds reuse the original context, with the fields below overwritten.
                SpellContext context = kind() == CIRCLE || initialContext == null ? new SpellContext(spell, caster) : initialContext;
                // The CAD is looked up again on each cast rather than taken from the original
                // context.
                context.cad = CADData.find(caster);
                context.focalPoint = this;
                context.loopcastIndex = loop;
                context.attackTarget = field_70170_p.func_73045_a(target);
                context.cast();
            }
            catch (SpellRuntimeException ex)
            {
                ItemCAD.say(caster, ex.getMessage());
            }
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag)
    {
        if (owner != null)
        {
            tag.func_74778_a("caster", owner.toString());
        }
        if (bullet != null)
        {
            tag.func_74782_a("bullet", bullet.func_77955_b(new NBTTagCompound()));
        }
        tag.func_74768_a("life", field_70180_af.func_75679_c(22));
        tag.func_74776_a("scale", scale());
        tag.func_74776_a("dx", dx());
        tag.func_74776_a("dy", dy());
        tag.func_74776_a("dz", dz());
        tag.func_74768_a("kind", kind());
        tag.func_74768_a("color", color());
        tag.func_74768_a("age", age);
        tag.func_74768_a("casts", casts);
        tag.func_74757_a("stopped", stopped);
        tag.func_74757_a("triggered", triggered);
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag)
    {
        try
        {
            // A missing or malformed caster string leaves owner unchanged, and execute never casts
            // while owner() returns null.
            owner = UUID.fromString(tag.func_74779_i("caster"));
        }
        catch (IllegalArgumentException e)
        {
        }
        bullet = ItemStack.func_77949_a(tag.func_74775_l("bullet"));
        field_70180_af.func_75692_b(20, tag.func_74762_e("kind"));
        field_70180_af.func_75692_b(21, tag.func_74762_e("color"));
        // Passing through visual means a loaded circle or trail also has its motion cleared. Life
        // falls back to 110 when the tag lacks it.
        visual(tag.func_74764_b("life") ? tag.func_74762_e("life") : 110, tag.func_74760_g("scale"), tag.func_74760_g("dx"), tag.func_74760_g("dy"), tag.func_74760_g("dz"));
        age = tag.func_74762_e("age");
        casts = tag.func_74762_e("casts");
        stopped = tag.func_74767_n("stopped");
        triggered = tag.func_74767_n("triggered");
    }
}

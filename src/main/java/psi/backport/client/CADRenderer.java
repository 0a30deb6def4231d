/*
 * Draws the CAD item from JSON item models, one per assembly tier, all loaded when the renderer is
 * built. load turns each model's elements into Face quads with 0-1 coordinates, resolved texture
 * locations and UVs, applying element rotations ahead of time and grouping faces by texture.
 * renderItem picks the model from the assembly component, sets up the GL transform for the render
 * type, and draws each texture group with a single bind and Tessellator pass. Tinted faces take
 * the dye colour; all other faces are drawn white.
 */
package psi.backport.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;

import psi.backport.forge.CADData;
import psi.backport.forge.ItemComponent;

/**
 * Renders a CAD from its JSON item model, tinted with the colour of its dye
 * component and placed with the model's display transforms.
 */
public final class CADRenderer implements IItemRenderer {

    /**
     * The order matches the rows of the vertices array in load and the face keys of the JSON
     * model.
     */
    private static final String[] SIDES = {"down", "up", "north", "south", "west", "east"};

    /**
     * xyz holds four corners in 0-1 model space, and uv holds the matching four texture
     * coordinates in 0-1.
     */
    private static final class Face {
        double[][] xyz;
        double[][] uv;
        boolean tint;
    }

    private static final class Model {
        /**
         * A LinkedHashMap keeps textures in first-seen order, and grouping lets renderItem bind
         * each texture once per draw.
         */
        Map<ResourceLocation, List<Face>> groups = new LinkedHashMap<>();
        JsonObject display;
    }

    /**
     * Keyed by tier name, such as "gold"; renderItem falls back to "iron" for any tier not found
     * here.
     */
    private final Map<String, Model> models = new HashMap<>();

    public CADRenderer() {
        // A model that fails to load throws out of this constructor, so ClientProxy.initClient
        // would fail at the same point.
        for (String tier : new String[]{"iron", "gold", "psimetal", "ivory_psimetal", "ebony_psimetal", "creative"})
            models.put(tier, load("cad_" + tier));
    }

    private Model load(String id) {
        try (Reader r = new InputStreamReader(getClass()
                .getResourceAsStream("/assets/psi/models/item/" + id + ".json"), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(r).getAsJsonObject();
            Model model = new Model();
            model.display = root.getAsJsonObject("display");
            JsonObject textures = root.getAsJsonObject("textures");
            for (JsonElement raw : root.getAsJsonArray("elements")) {
                JsonObject element = raw.getAsJsonObject();
                // Model units of 0-16 are scaled to 0-1; for example, a from of [0, 0, 8] becomes
                // [0, 0, 0.5].
                double[] a = vec(element.getAsJsonArray("from"), 16);
                double[] b = vec(element.getAsJsonArray("to"), 16);
                double x = a[0], y = a[1], z = a[2], X = b[0], Y = b[1], Z = b[2];
                // Every corner literal is its own array, so the in-place rotation further down
                // changes only this side's corners, and no corner is turned twice.
                double[][][] vertices = {
                        {{x, y, Z}, {x, y, z}, {X, y, z}, {X, y, Z}},
                        {{x, Y, z}, {x, Y, Z}, {X, Y, Z}, {X, Y, z}},
                        {{X, Y, z}, {X, y, z}, {x, y, z}, {x, Y, z}},
                        {{x, Y, Z}, {x, y, Z}, {X, y, Z}, {X, Y, Z}},
                        {{x, Y, z}, {x, y, z}, {x, y, Z}, {x, Y, Z}},
                        {{X, Y, Z}, {X, y, Z}, {X, y, z}, {X, Y, z}}
                };
                for (int side = 0; side < 6; side++) {
                    JsonObject faces = element.getAsJsonObject("faces");
                    if (!faces.has(SIDES[side])) continue;
                    JsonObject def = faces.getAsJsonObject(SIDES[side]);
                    String texture = def.get("texture").getAsString();
                    // References starting with "#" are looked up in the textures map again and
                    // again until a plain path remains, so chains such as #a pointing to #b
                    // resolve.
                    while (texture.startsWith("#"))
                        texture = textures.get(texture.substring(1)).getAsString();
                    if (texture.endsWith("empty")) continue;
                    // A texture "modid:item/name" becomes "modid:textures/items/name.png"; block
                    // textures map to textures/blocks the same way.
                    ResourceLocation location = new ResourceLocation(texture
                            .replace(":item/", ":textures/items/").replace(":block/", ":textures/blocks/") + ".png");
                    Face face = new Face();
                    face.xyz = vertices[side];
                    face.tint = def.has("tintindex");
                    // Each face must have a "uv" array; a missing one ends up as the
                    // IllegalStateException below.
                    double[] uv = vec4(def.getAsJsonArray("uv"));
                    // UV corners follow the vertex order: (u0, v0), (u0, v1), (u1, v1), (u1, v0).
                    face.uv = new double[][]{{uv[0], uv[1]}, {uv[0], uv[3]}, {uv[2], uv[3]}, {uv[2], uv[1]}};
                    // The rotation is counted in quarter turns: 90 gives 1, so corner i takes the
                    // UV of corner i + 1, wrapping. Integer division turns a value such as 45 into
                    // 0.
                    int rotate = def.has("rotation") ? def.get("rotation").getAsInt() / 90 : 0;
                    if (rotate != 0) {
                        double[][] rotated = new double[4][];
                        for (int i = 0; i < 4; i++) rotated[i] = face.uv[(i + rotate) % 4];
                        face.uv = rotated;
                    }
                    if (element.has("rotation")) {
                        JsonObject rotation = element.getAsJsonObject("rotation");
                        // The origin is scaled by 16 like the corners, and the angle is read in
                        // degrees.
                        double[] origin = vec(rotation.getAsJsonArray("origin"), 16);
                        double angle = Math.toRadians(rotation.get("angle").getAsDouble());
                        double sin = Math.sin(angle), cos = Math.cos(angle);
                        String axis = rotation.get("axis").getAsString();
                        for (double[] v : face.xyz) {
                            double vx = v[0] - origin[0], vy = v[1] - origin[1], vz = v[2] - origin[2];
                            if (axis.equals("x")) {
                                v[1] = vy * cos - vz * sin + origin[1];
                                v[2] = vy * sin + vz * cos + origin[2];
                            } else if (axis.equals("y")) {
                                v[0] = vx * cos + vz * sin + origin[0];
                                v[2] = -vx * sin + vz * cos + origin[2];
                            } else {
                                v[0] = vx * cos - vy * sin + origin[0];
                                v[1] = vx * sin + vy * cos + origin[1];
                            }
                        }
                    }
                    if (!model.groups.containsKey(location)) model.groups.put(location, new ArrayList<>());
                    model.groups.get(location).add(face);
                }
            }
            return model;
        } catch (Exception ex) {
            // Missing resources, bad JSON and absent keys all surface here with the model id
            // attached.
            throw new IllegalStateException("Cannot load CAD model " + id, ex);
        }
    }

    /**
     * Positions and translations use 16 as the divisor; rotation angles and scales use 1, so they
     * stay as written.
     */
    private static double[] vec(JsonArray v, double divisor) {
        return new double[]{v.get(0).getAsDouble() / divisor, v.get(1).getAsDouble() / divisor, v.get(2).getAsDouble() / divisor};
    }

    private static double[] vec4(JsonArray v) {
        return new double[]{v.get(0).getAsDouble() / 16, v.get(1).getAsDouble() / 16,
                v.get(2).getAsDouble() / 16, v.get(3).getAsDouble() / 16};
    }

    @Override
    public boolean handleRenderType(ItemStack item, ItemRenderType type) {
        // Every render type is handled by this renderer.
        return true;
    }

    @Override
    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper) {
        // EQUIPPED_BLOCK is accepted for any type; bobbing and rotation are accepted only for
        // dropped (ENTITY) rendering.
        return helper == ItemRendererHelper.EQUIPPED_BLOCK
                || (type == ItemRenderType.ENTITY && (helper == ItemRendererHelper.ENTITY_BOBBING
                || helper == ItemRendererHelper.ENTITY_ROTATION));
    }

    @Override
    public void renderItem(ItemRenderType type, ItemStack stack, Object... data) {
        ItemStack body = CADData.component(stack, "assembly");
        // The tier comes from the assembly component's id with "cad_assembly_" removed; for
        // example, "cad_assembly_gold" gives "gold". A missing or non-ItemComponent assembly gives
        // "iron".
        String tier = body != null && body.func_77973_b() instanceof ItemComponent
                ? ((ItemComponent) body.func_77973_b()).id.replace("cad_assembly_", "") : "iron";
        Model model = models.get(tier);
        if (model == null) model = models.get("iron");
        // Only "gui" and "ground" are ever read, because the display lookup below is skipped for
        // both equipped types.
        String pose = type == ItemRenderType.INVENTORY ? "gui"
                : type == ItemRenderType.ENTITY ? "ground"
                : type == ItemRenderType.EQUIPPED_FIRST_PERSON ? "firstperson_righthand" : "thirdperson_righthand";
        GL11.glPushMatrix();
        // The attribute push makes the pops at the end undo the changes to culling, blending,
        // lighting and colour state.
        GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        if (type == ItemRenderType.INVENTORY) {
            // A 16-pixel slot is centred at (8, 8); scaling by 16 turns 1 model unit into 16
            // pixels, and the negative y turns the model upright on screen.
            GL11.glTranslatef(8, 8, 0);
            GL11.glScalef(16, -16, 16);
            GL11.glDisable(GL11.GL_LIGHTING);
        } else if (type != ItemRenderType.ENTITY) GL11.glTranslatef(0.5f, 0.5f, 0.5f);
        // fixed placement in the hand in third person
        if (type == ItemRenderType.EQUIPPED) {
            GL11.glRotatef(-45f, 0, 1, 0);
            GL11.glRotatef(100f, 1, 0, 0);
            GL11.glScalef(1.6f, -1.6f, 1.6f);
            GL11.glTranslatef(0, -0.1875f, 0);
            GL11.glRotatef(90f, 1, 0, 0);
            GL11.glScalef(0.65f, -0.65f, 0.65f);
            GL11.glTranslatef(0, -0.005f, -0.43f);
        }
        // First-person placement is also a fixed chain, and neither equipped type reads the
        // model's display transforms.
        if (type == ItemRenderType.EQUIPPED_FIRST_PERSON) {
            GL11.glScalef(2.5f, 2.5f, 2.5f);
            GL11.glRotatef(-45f, 0, 1, 0);
            GL11.glTranslatef(-0.18f, 0.18f, 0.03f);
            GL11.glRotatef(8f, 0, 1, 0);
            GL11.glScalef(0.5f, 0.5f, 0.5f);
            GL11.glTranslatef(0, -0.005f, -0.43f);
        }
        JsonObject display = type == ItemRenderType.EQUIPPED || type == ItemRenderType.EQUIPPED_FIRST_PERSON
                ? null : model.display != null && model.display.has(pose) ? model.display.getAsJsonObject(pose) : null;
        if (display != null) {
            if (display.has("translation")) {
                // A translation is given in sixteenths, like the element corners.
                double[] v = vec(display.getAsJsonArray("translation"), 16);
                GL11.glTranslated(v[0], v[1], v[2]);
            }
            if (display.has("rotation")) {
                double[] v = vec(display.getAsJsonArray("rotation"), 1);
                // The GL calls go in Z, Y, X order, so the vertices are turned about X first, then
                // Y, then Z.
                GL11.glRotated(v[2], 0, 0, 1);
                GL11.glRotated(v[1], 0, 1, 0);
                GL11.glRotated(v[0], 1, 0, 0);
            }
            if (display.has("scale")) {
                double[] v = vec(display.getAsJsonArray("scale"), 1);
                GL11.glScaled(v[0], v[1], v[2]);
            }
        }
        // This moves the model's centre at 0.5 onto the current origin before drawing.
        GL11.glTranslatef(-0.5f, -0.5f, -0.5f);
        ItemStack dye = CADData.component(stack, "dye");
        // The dye's colorAt receives the value of field_71441_e.func_82737_E(), or 0.0 when no
        // world is loaded. Without an ItemComponent dye, the colour is 0x13C5FF.
        int color = dye != null && dye.func_77973_b() instanceof ItemComponent
                ? ((ItemComponent) dye.func_77973_b()).colorAt(Minecraft.func_71410_x().field_71441_e == null
                ? 0.0 : Minecraft.func_71410_x().field_71441_e.func_82737_E()) : 0x13C5FF;
        Tessellator t = Tessellator.field_78398_a;
        for (Map.Entry<ResourceLocation, List<Face>> group : model.groups.entrySet()) {
            Minecraft.func_71410_x().func_110434_K().func_110577_a(group.getKey());
            t.func_78382_b();
            for (Face face : group.getValue()) {
                int rgb = face.tint ? color : 0xFFFFFF;
                t.func_78378_d(rgb);
                // flat normal per quad, from the cross product of two of its edges
                double[] a = face.xyz[0], b = face.xyz[1], c = face.xyz[2];
                double ax = b[0] - a[0], ay = b[1] - a[1], az = b[2] - a[2];
                double bx = c[0] - a[0], by = c[1] - a[1], bz = c[2] - a[2];
                double nx = ay * bz - az * by, ny = az * bx - ax * bz, nz = ax * by - ay * bx;
                double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
                // A zero-area quad sends no normal and keeps whatever normal was set before.
                if (len > 0) t.func_78375_b((float) (nx / len), (float) (ny / len), (float) (nz / len));
                for (int i = 0; i < 4; i++)
                    t.func_78374_a(face.xyz[i][0], face.xyz[i][1], face.xyz[i][2], face.uv[i][0], face.uv[i][1]);
            }
            // Each texture group is drawn as its own batch, after its texture is bound.
            t.func_78381_a();
        }
        GL11.glPopAttrib();
        GL11.glPopMatrix();
    }
}

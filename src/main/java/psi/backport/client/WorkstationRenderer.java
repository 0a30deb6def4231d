/*
 * Draws the two workstation blocks from their JSON block models rather than from plain cube
 * geometry. Each model is read once per renderer instance into a flat list of Face records.
 * Loading converts element boxes from 0–16 model units to block units and resolves texture
 * references. draw then walks the list for the block, turns each face by quarter steps around the
 * vertical axis and emits one quad per face. renderWorldBlock takes the turn from the block's
 * metadata, while renderInventoryBlock draws unturned and unshaded, centred on the origin.
 */
package psi.backport.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;

import org.lwjgl.opengl.GL11;

import psi.backport.forge.WorkstationBlock;

public final class WorkstationRenderer implements ISimpleBlockRenderingHandler {
   /**
    * Both lists are built while the renderer is constructed, so a missing or unreadable model
    * makes construction fail rather than showing up later while rendering.
    */
   private final List<Face> assembler = load("cad_assembler");
   private final List<Face> programmer = load("programmer");
   /**
    * The three tables are indexed alike by side number 0–5 (down, up, north, south, west, east),
    * which is also the index stored in Face.side.
    */
   private static final String[] DIRECTIONS = new String[]{"down", "up", "north", "south", "west", "east"};
   private static final float[][] NORMALS = new float[][]{{0.0F, -1.0F, 0.0F}, {0.0F, 1.0F, 0.0F}, {0.0F, 0.0F, -1.0F}, {0.0F, 0.0F, 1.0F}, {-1.0F, 0.0F, 0.0F}, {1.0F, 0.0F, 0.0F}};
   /**
    * Sides are darkened by axis: 0.5 below, full on top, 0.8 for north and south, 0.6 for west and
    * east.
    */
   private static final float[] SHADE = new float[]{0.5F, 1.0F, 0.8F, 0.8F, 0.6F, 0.6F};

   /**
    * Reads the named model from the classpath as UTF-8. The reader is closed on success and on
    * failure, and a close error after a parse error is kept as suppressed so that the parse error
    * is what propagates.
    */
   private static JsonObject json(String name) throws IOException {
      InputStream stream = WorkstationRenderer.class.getResourceAsStream("/assets/psi/models/block/" + name + ".json");
      if (stream == null) {
         throw new IOException("Missing workstation model: " + name);
      } else {
         Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
         Throwable failure = null;

         JsonObject result;
         try {
            result = (new JsonParser()).parse(reader).getAsJsonObject();
         } catch (Throwable e) {
            failure = e;
            throw e;
         } finally {
            if (reader != null) {
               if (failure != null) {
                  try {
                     reader.close();
                  } catch (Throwable closeFailure) {
                     failure.addSuppressed(closeFailure);
                  }
               } else {
                  reader.close();
               }
            }

         }

         return result;
      }
   }

   /**
    * Builds the merged texture map from the shape and the model, then turns every side listed in
    * each element into a Face with its corner quad, texture name and clamped UV rectangle.
    */
   private static List<Face> load(String name) {
      try {
         JsonObject model = json(name);
         Map<String, String> textures = new HashMap<>();
         JsonObject shape = model;
         // The programmer takes its elements and base textures from the separate programmer_shape
         // model; any other name uses the same model for both.
         if (name.equals("programmer")) {
            shape = json("programmer_shape");
         }

         // Textures of the model itself override those of the shape it takes its elements from
         Iterator<Entry<String, JsonElement>> entries = shape.getAsJsonObject("textures").entrySet().iterator();

         Entry<String, JsonElement> entry;
         while(entries.hasNext()) {
            entry = entries.next();
            textures.put(entry.getKey(), entry.getValue().getAsString());
         }

         entries = model.getAsJsonObject("textures").entrySet().iterator();

         while(entries.hasNext()) {
            entry = entries.next();
            textures.put(entry.getKey(), entry.getValue().getAsString());
         }

         ArrayList<Face> faces = new ArrayList<>();
         Iterator<JsonElement> elements = shape.getAsJsonArray("elements").iterator();

         while(elements.hasNext()) {
            JsonElement item = elements.next();
            JsonObject element = item.getAsJsonObject();
            JsonArray from = element.getAsJsonArray("from");
            JsonArray to = element.getAsJsonArray("to");
            // Model coordinates span 0 to 16 per block, so dividing by 16 gives block units: an
            // element from [0, 0, 0] to [16, 12, 16] becomes a box reaching 0.75 high.
            double minX = from.get(0).getAsDouble() / 16.0D;
            double minY = from.get(1).getAsDouble() / 16.0D;
            double minZ = from.get(2).getAsDouble() / 16.0D;
            double maxX = to.get(0).getAsDouble() / 16.0D;
            double maxY = to.get(1).getAsDouble() / 16.0D;
            double maxZ = to.get(2).getAsDouble() / 16.0D;
            // Corner quads of the box, indexed like DIRECTIONS
            double[][][] vertices = new double[][][]{
                    {{minX, minY, maxZ}, {minX, minY, minZ}, {maxX, minY, minZ}, {maxX, minY, maxZ}},
                    {{minX, maxY, minZ}, {minX, maxY, maxZ}, {maxX, maxY, maxZ}, {maxX, maxY, minZ}},
                    {{maxX, maxY, minZ}, {maxX, minY, minZ}, {minX, minY, minZ}, {minX, maxY, minZ}},
                    {{minX, maxY, maxZ}, {minX, minY, maxZ}, {maxX, minY, maxZ}, {maxX, maxY, maxZ}},
                    {{minX, maxY, minZ}, {minX, minY, minZ}, {minX, minY, maxZ}, {minX, maxY, maxZ}},
                    {{maxX, maxY, maxZ}, {maxX, minY, maxZ}, {maxX, minY, minZ}, {maxX, maxY, minZ}}
            };
            JsonObject sides = element.getAsJsonObject("faces");

            for(int side = 0; side < 6; ++side) {
               // A side missing from the element's faces object produces no quad.
               if (sides.has(DIRECTIONS[side])) {
                  JsonObject source = sides.getAsJsonObject(DIRECTIONS[side]);
                  Face face = new Face();
                  face.side = side;
                  face.vertices = vertices[side];
                  // Texture references are written as "#key", so dropping the first character
                  // gives the key into the merged map. The psi:block/ prefix is stripped from the
                  // result so the name can be passed to getModelIcon.
                  String textureKey = source.get("texture").getAsString().substring(1);
                  face.texture = textures.get(textureKey).replace("psi:block/", "");
                  face.uv = new double[4];

                  for(int i = 0; i < 4; ++i) {
                     // Each value is clamped to 0..16 before use, so -2 becomes 0 and 20 becomes
                     // 16. The four values are minU, minV, maxU, maxV.
                     face.uv[i] = Math.max(0.0D, Math.min(16.0D, source.getAsJsonArray("uv").get(i).getAsDouble()));
                  }

                  faces.add(face);
               }
            }
         }

         return faces;
      } catch (IOException e) {
         // Wrapping in an unchecked exception lets the field initializers call load without any
         // constructor declaring IOException.
         throw new IllegalStateException(e);
      }
   }

   /**
    * Emits the quads for one block at offset (x, y, z), turned by rotation quarter steps. Values
    * above 3 simply turn further, since each step is applied in a loop.
    */
   private void draw(WorkstationBlock block, int rotation, double x, double y, double z, boolean inventory, RenderBlocks renderer) {
      Tessellator tessellator = Tessellator.field_78398_a;
      Iterator<Face> faces = block.isProgrammer() ? this.programmer.iterator() : this.assembler.iterator();

      while(true) {
         while(faces.hasNext()) {
            Face face = faces.next();
            // When renderer.func_147744_b() is true, every face uses renderer.field_147840_d
            // instead of the block's per-face icon. A face whose icon is null is skipped entirely.
            IIcon icon = renderer.func_147744_b() ? renderer.field_147840_d : block.getModelIcon(face.texture);
            if (icon != null) {
               float[] normal = NORMALS[face.side];
               float normalX = normal[0];
               float normalZ = normal[2];

               // Turn the normal a quarter around the vertical axis per rotation step
               for(int i = 0; i < rotation; ++i) {
                  float temp = normalX;
                  // (x, z) becomes (-z, x): north (0, 0, -1) after one step is (1, 0, 0), which is
                  // east, matching the vertex turn below.
                  normalX = -normalZ;
                  normalZ = temp;
               }

               tessellator.func_78375_b(normalX, normal[1], normalZ);
               // Inventory rendering keeps full brightness on every side. A side face takes the
               // shade of the way its turned normal faces: west/east along x, north/south along z.
               if (!inventory) {
                  // A north face turned once has a normal with x = 1, so it gets SHADE[4], 0.6,
                  // not its own 0.8.
                  float shade = normal[1] != 0.0F ? SHADE[face.side] : normalX != 0.0F ? SHADE[4] : SHADE[2];
                  tessellator.func_78386_a(shade, shade, shade);
               }

               double minU = icon.func_94214_a(face.uv[0]);
               double minV = icon.func_94207_b(face.uv[1]);
               double maxU = icon.func_94214_a(face.uv[2]);
               double maxV = icon.func_94207_b(face.uv[3]);
               // In every side quad the first vertex is on the top edge and the second on the
               // bottom edge, so minV lands on the upper edge of the texture.
               double[][] uv = new double[][]{{minU, minV}, {minU, maxV}, {maxU, maxV}, {maxU, minV}};

               for(int vertex = 0; vertex < 4; ++vertex) {
                  double vertexX = face.vertices[vertex][0];
                  double vertexY = face.vertices[vertex][1];
                  double vertexZ = face.vertices[vertex][2];

                  // Turn the vertex a quarter around the block's centre per rotation step
                  for(int i = 0; i < rotation; ++i) {
                     double temp = vertexX;
                     // (x, z) becomes (1 - z, x), the same quarter turn as the normal but about x
                     // = z = 0.5, so the box stays inside the block: corner (1, 0) moves to (1,
                     // 1).
                     vertexX = 1.0D - vertexZ;
                     vertexZ = temp;
                  }

                  // The block position is added only after turning, so the rotation always happens
                  // about the block's own centre.
                  tessellator.func_78374_a(x + vertexX, y + vertexY, z + vertexZ, uv[vertex][0], uv[vertex][1]);
               }
            }
         }

         return;
      }
   }

   public void renderInventoryBlock(Block block, int metadata, int modelId, RenderBlocks renderer) {
      GL11.glPushMatrix();
      // Shifting by half a block centres the model on the origin, since draw places it within 0..1
      // on each axis.
      GL11.glTranslatef(-0.5F, -0.5F, -0.5F);
      Tessellator.field_78398_a.func_78382_b();
      this.draw((WorkstationBlock)block, 0, 0.0D, 0.0D, 0.0D, true, renderer);
      Tessellator.field_78398_a.func_78381_a();
      GL11.glPopMatrix();
   }

   public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int modelId, RenderBlocks renderer) {
      Tessellator.field_78398_a.func_78380_c(block.func_149677_c(world, x, y, z));
      // Only the low two bits of metadata select the turn, giving 0 to 3 quarter steps; metadata 6
      // turns twice.
      this.draw((WorkstationBlock)block, world.func_72805_g(x, y, z) & 3, x, y, z, false, renderer);
      return true;
   }

   public boolean shouldRender3DInInventory(int modelId) {
      return true;
   }

   public int getRenderId() {
      // Ties this handler to the render id stored on WorkstationBlock.
      return WorkstationBlock.renderId;
   }

   /**
    * One quad of a model. texture is the icon name after prefix stripping, side is the index into
    * DIRECTIONS, NORMALS and SHADE, vertices holds the four corners in block units before turning,
    * and uv is the clamped 0..16 rectangle.
    */
   private static final class Face {
      String texture;
      int side;
      double[][] vertices;
      double[] uv;
   }
}

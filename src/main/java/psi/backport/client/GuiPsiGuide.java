/*
 * A searchable in-game guide screen that holds titled text entries: one fixed controls entry,
 * followed by one entry per JSON page file listed in a bundled index. Typing in the search box
 * calls filter, which narrows the list and keeps or replaces the selection. Every selection change
 * goes through wrap, which splits the selected text into width-limited lines, resets the text
 * scroll and refreshes the button states. Drawing, clicks, keys and the mouse wheel all share
 * listOffset and textOffset. The list shows 12 rows and the text pane shows 17 lines, and those
 * counts bound every scroll clamp.
 */
package psi.backport.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.util.StatCollector;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public final class GuiPsiGuide extends GuiScreen {
  /**
   * Every loaded entry in load order; the controls entry is always index 0, so the selection made
   * at the end of the constructor cannot fail.
   */
  private final List<Entry> entries = new ArrayList<>();
  private final List<Entry> filtered = new ArrayList<>();
  /**
   * Wrapped lines of the selected entry, rebuilt by wrap.
   */
  private List<String> lines = Collections.emptyList();
  private GuiTextField search;
  private int left;
  private int top;
  /**
   * First visible list row, kept between 0 and filtered.size() - 12.
   */
  private int listOffset;
  /**
   * First visible text line, kept between 0 and lines.size() - 17.
   */
  private int textOffset;
  /**
   * Null only when no entry matches the query.
   */
  private Entry selected;

  public GuiPsiGuide() {
    entries.add(new Entry("Backport controls", "Build a CAD by using an assembly on a CAD Assembler. Open the assembler to install its core, socket, battery and colorizer. Install bullets in the numbered sockets.\n\nHold a CAD or Psimetal tool and press C to select a spell. Tools and armor have three sockets and a fourth disabled setting. The first component slot accepts a helmet sensor.\n\nUse a spell bullet on a programmer to write the current spell. Use an empty Spell Drive to save it, or a filled drive to load it. Sneak-right-click a drive to erase it.\n\nProgrammer: search pieces by name, click a grid cell and choose a piece. Click parameters to change arrows. Ctrl+Z undoes edits; Ctrl+C/V copies and pastes a cell; Delete clears it; Ctrl+S saves.\n\nLoopcast bullets repeat every five ticks. Right-click again or change held item to stop. Keep a CAD in your inventory for equipment spells. Damaged equipment repairs itself using Psi energy."));
    // index.txt holds one file name per line, and each named file is read from the same guide
    // folder.
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/assets/psi/guide/index.txt"), StandardCharsets.UTF_8))) {
      String file;
      while ((file = reader.readLine()) != null) {
        try (Reader in = new InputStreamReader(getClass().getResourceAsStream("/assets/psi/guide/" + file), StandardCharsets.UTF_8)) {
          // Each page contributes its title, text and description fields in that order, each
          // followed by a blank line, then a translated piece name and description when the page
          // names a piece.
          JsonObject root = new JsonParser().parse(in).getAsJsonObject();
          String name = translate(root.get("name").getAsString());
          StringBuilder text = new StringBuilder();
          for (JsonElement element : root.getAsJsonArray("pages")) {
            JsonObject page = element.getAsJsonObject();
            for (String field : new String[] { "title", "text", "description" })
              if (page.has(field)) text.append(translate(page.get(field).getAsString())).append("\n\n");
            if (page.has("piece")) {
              // Strips the "psi:" prefix, so "psi:foo" yields the keys "psi.spellpiece.foo" and
              // "psi.spellpiece.foo.desc".
              String piece = page.get("piece").getAsString().replace("psi:", "");
              text.append(translate("psi.spellpiece." + piece)).append("\n").append(translate("psi.spellpiece." + piece + ".desc")).append("\n\n");
            }
          }
          entries.add(new Entry(name, clean(text.toString())));
        }
      }
    } catch (Exception ex) {
      entries.add(new Entry("Guide load error", ex.toString()));
    }
    selected = entries.get(0);
  }

  private static String translate(String text) {
    return StatCollector.func_74838_a(text);
  }

  /**
   * The specific codes are replaced before the catch-all pattern strips every other $(...) code;
   * in the reverse order they would be deleted. Example: "a$(br)$(l)b$()" becomes "a\nb".
   */
  private static String clean(String text) {
    return text.replace("$(p)", "\n\n").replace("$(br)", "\n").replace("$(li)", "\n- ").replaceAll("\\$\\([^)]*\\)", "");
  }

  @Override
  public void func_73866_w_() {
    // Centres the 380 by 236 panel on the screen.
    left = (field_146294_l - 380) / 2;
    top = (field_146295_m - 236) / 2;
    // Reading the old field's text before replacing the field keeps the query when the screen is
    // laid out again, for example after a resize.
    String query = search == null ? "" : search.func_146179_b();
    search = new GuiTextField(field_146289_q, left + 10, top + 28, 140, 16);
    search.func_146203_f(60);
    search.func_146180_a(query);
    filter();
    wrap();
    Keyboard.enableRepeatEvents(true);
    // Buttons are recreated after wrap has already run, so updateButtons is called again at the
    // end to set the enabled state on these new instances.
    field_146292_n.clear();
    field_146292_n.add(new GuiButton(0, left + 165, top + 210, 48, 18, "Text up"));
    field_146292_n.add(new GuiButton(1, left + 216, top + 210, 58, 18, "Text down"));
    field_146292_n.add(new GuiButton(2, left + 319, top + 210, 50, 18, "Close"));
    field_146292_n.add(new GuiButton(3, left + 10, top + 210, 36, 18, "Prev"));
    field_146292_n.add(new GuiButton(4, left + 114, top + 210, 36, 18, "Next"));
    updateButtons();
  }

  private void filter() {
    filtered.clear();
    String q = search.func_146179_b().toLowerCase(Locale.ROOT);
    // Case-insensitive substring match on name or text; an empty query matches every entry.
    for (Entry entry : entries) if (entry.name.toLowerCase(Locale.ROOT).contains(q) || entry.text.toLowerCase(Locale.ROOT).contains(q)) filtered.add(entry);
    listOffset = 0;
    // Keeps the selection if it still matches; otherwise picks the first match, or null when
    // nothing matches.
    if (!filtered.contains(selected)) selected = filtered.isEmpty() ? null : filtered.get(0);
    wrap();
  }

  private void wrap() {
    lines = new ArrayList<>();
    // A limit of -1 keeps trailing empty segments, and each empty segment is wrapped as one space
    // so blank lines still take up a line.
    if (selected != null) for (String line : selected.text.split("\n", -1)) lines.addAll(field_146289_q.func_78271_c(line.isEmpty() ? " " : line, 192));
    textOffset = 0;
    ensureVisible();
    updateButtons();
  }

  /**
   * Scrolls the list so the selected row is among the 12 visible rows. Example: index 15 at offset
   * 0 gives offset 4, which shows rows 4 to 15. A null selection gives index -1, which resets the
   * offset to 0.
   */
  private void ensureVisible() {
    int index = filtered.indexOf(selected);
    if (index < listOffset) listOffset = Math.max(0, index);
    if (index >= listOffset + 12) listOffset = index - 11;
  }

  /**
   * 1-based position of the selection, or 0 when nothing is selected.
   */
  public int entryNumber() {
    return filtered.indexOf(selected) + 1;
  }

  public int entryCount() {
    return filtered.size();
  }

  public void selectRelative(int amount) {
    if (filtered.isEmpty()) return;
    // Clamps at both ends, so index 0 with amount -1 stays at 0.
    int index = Math.max(0, Math.min(filtered.size() - 1, filtered.indexOf(selected) + amount));
    selected = filtered.get(index);
    wrap();
  }

  private void updateButtons() {
    for (Object object : field_146292_n) {
      GuiButton button = (GuiButton) object;
      // Buttons 0 and 1 scroll the text and buttons 3 and 4 step through entries; each is disabled
      // when no movement is possible in its direction.
      if (button.field_146127_k == 0) button.field_146124_l = textOffset > 0;
      if (button.field_146127_k == 1) button.field_146124_l = textOffset < Math.max(0, lines.size() - 17);
      if (button.field_146127_k == 3) button.field_146124_l = entryNumber() > 1;
      if (button.field_146127_k == 4) button.field_146124_l = entryNumber() < entryCount();
    }
  }

  private void scrollText(int amount) {
    // Clamps so that the last page still fills 17 lines: with 40 lines, offsets run from 0 to 23.
    textOffset = Math.max(0, Math.min(Math.max(0, lines.size() - 17), textOffset + amount));
    updateButtons();
  }

  @Override
  public void func_73863_a(int x, int y, float partial) {
    func_146276_q_();
    func_73734_a(left, top, left + 380, top + 236, 0xFF202432);
    func_73734_a(left + 158, top + 25, left + 372, top + 205, 0xFF151925);
    func_73731_b(field_146289_q, "Encyclopaedia Psionica", left + 10, top + 10, 0xD2B9FF);
    search.func_146194_f();
    // Draws up to 12 rows, 13 pixels apart starting at top+51, and highlights the selected one.
    for (int i = 0; i < 12 && i + listOffset < filtered.size(); i++) {
      Entry entry = filtered.get(i + listOffset);
      int yy = top + 51 + i * 13;
      if (entry == selected) func_73734_a(left + 8, yy - 2, left + 151, yy + 10, 0xFF4A4169);
      func_73731_b(field_146289_q, field_146289_q.func_78269_a(entry.name, 140), left + 10, yy, 0xE4E0EF);
    }
    if (selected != null) {
      func_73731_b(field_146289_q, field_146289_q.func_78269_a(selected.name, 192), left + 165, top + 32, 0xC6A7FF);
      for (int i = 0; i < 17 && i + textOffset < lines.size(); i++) field_146289_q.func_78276_b(lines.get(i + textOffset), left + 165, top + 48 + i * 9, 0xD1D6E3);
    } else func_73731_b(field_146289_q, "No matching entries", left + 165, top + 48, 0x99A5B9);
    // Each scrollbar is skipped when its content fits, which makes max 0.
    scrollbar(left + 152, top + 49, 155, listOffset, Math.max(0, filtered.size() - 12), 12, filtered.size());
    scrollbar(left + 366, top + 48, 153, textOffset, Math.max(0, lines.size() - 17), 17, lines.size());
    func_73732_a(field_146289_q, entryNumber() + " / " + entryCount(), left + 80, top + 216, 0x99A5B9);
    super.func_73863_a(x, y, partial);
  }

  private void scrollbar(int x, int y, int height, int offset, int max, int shown, int total) {
    if (max <= 0) return;
    func_73734_a(x, y, x + 3, y + height, 0xFF32394C);
    // The thumb height follows the visible share, with a minimum of 10, and its position follows
    // offset/max. Example: height 155 with 12 of 24 shown gives a thumb of 77 and a max of 12;
    // offset 6 places it at y+39.
    int thumb = Math.max(10, height * shown / total);
    int yy = y + (height - thumb) * offset / max;
    func_73734_a(x, yy, x + 3, yy + thumb, 0xFFAA92D3);
  }

  @Override
  protected void func_73864_a(int x, int y, int button) {
    super.func_73864_a(x, y, button);
    search.func_146192_a(x, y, button);
    // Integer division truncates toward zero, so y at top+49 or top+50 still gives row 0; the y >=
    // top+49 test admits the highlight's top 2 pixels and rejects anything higher.
    int row = (y - top - 51) / 13;
    if (x >= left + 8 && x < left + 152 && y >= top + 49 && row >= 0 && row < 12 && row + listOffset < filtered.size()) {
      selected = filtered.get(row + listOffset);
      wrap();
    }
  }

  @Override
  protected void func_73869_a(char c, int key) {
    // The search field sees every key except Escape first; the arrow keys and Page Up/Down act
    // only when the field does not consume the key.
    if (key == Keyboard.KEY_ESCAPE) super.func_73869_a(c, key);
    else if (search.func_146201_a(c, key)) filter();
    else if (key == Keyboard.KEY_DOWN) selectRelative(1);
    else if (key == Keyboard.KEY_UP) selectRelative(-1);
    else if (key == Keyboard.KEY_NEXT) scrollText(15);
    else if (key == Keyboard.KEY_PRIOR) scrollText(-15);
    else super.func_73869_a(c, key);
  }

  @Override
  protected void func_146284_a(GuiButton button) {
    // Button 2 closes the screen by showing none; buttons 3 and 4 step one entry; buttons 0 and 1
    // scroll 15 lines.
    if (button.field_146127_k == 2) field_146297_k.func_147108_a(null);
    else if (button.field_146127_k == 3 || button.field_146127_k == 4) selectRelative(button.field_146127_k == 3 ? -1 : 1);
    else scrollText(button.field_146127_k == 0 ? -15 : 15);
  }

  @Override
  public void func_146274_d() {
    super.func_146274_d();
    int delta = Mouse.getEventDWheel();
    if (delta == 0) return;
    // Converts the raw mouse x from display pixels to the screen's scaled coordinates so it can be
    // compared with left.
    int mouseX = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
    // The wheel left of the text pane scrolls the list by 3 rows without changing the selection;
    // elsewhere it scrolls the text by 3 lines.
    if (mouseX < left + 158) listOffset = Math.max(0, Math.min(Math.max(0, filtered.size() - 12), listOffset + (delta > 0 ? -3 : 3)));
    else scrollText(delta > 0 ? -3 : 3);
  }

  @Override
  public void func_146281_b() {
    // Turns off the key repeat that was enabled when the screen was laid out.
    Keyboard.enableRepeatEvents(false);
  }

  @Override
  public boolean func_73868_f() {
    return false;
  }

  private static final class Entry {
    String name;
    String text;

    Entry(String name, String text) {
      this.name = name;
      this.text = text;
    }
  }
}

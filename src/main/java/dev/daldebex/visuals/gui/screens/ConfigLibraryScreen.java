/*
 * Manages named local configs. It lists and filters them, then saves, loads, overwrites, deletes,
 * imports and exports them through the config store. It also copies them to or pastes them from
 * the clipboard. Each action runs through act, which records a status message and rebuilds every
 * widget. The screen either stands alone or sits inside a studio host that draws the backdrop and
 * handles leaving. A selection click also copies the entry into the name field.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.ConfigStore;
import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.gui.themes.Theme;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public final class ConfigLibraryScreen extends class_437 {
  private final class_437 parent;
  private final String moduleId;
  private StudioScreen host;
  /**
   * Status shows the store's last message, an error text, or a hint. It is drawn at the bottom of
   * the screen.
   */
  private String selected = "", search = "", name = "", status = "Save, load or share a local JSON file.";
  private class_342 nameField, searchField;
  private int left, span, page;
  /**
   * Set by the first Delete click and cleared by a selection change or a completed delete.
   */
  private boolean confirmDelete;

  public ConfigLibraryScreen(class_437 parent) {this(parent, "");}
  public ConfigLibraryScreen(class_437 parent, String moduleId) {
    super(class_2561.method_43470("Local configs"));
    this.parent = parent;
    this.moduleId = moduleId;
  }
  void embed(StudioScreen host) {this.host = host;}

  private ConfigStore store() { return VisualsByDaldebex.STORE; }

  private interface Action { void run() throws Exception; }

  private void act(Action action) {
    // Rebuilds after success or failure, so the list and button labels match the new state. Errors
    // without a message get a generic status.
    try {action.run(); status = store().message;}
    catch (Exception e) {status = e.getMessage() == null ? "Could not complete this action." : e.getMessage();}
    method_25426();
  }

  private void button(String label, int x, int y, int w, Runnable action) {
    method_37063(new ConfigUi.Button(label, null, x, y, w, 22, false, action));
  }

  @Override
  protected void method_25426() {
    method_37067();
    // The content width is the window width minus 36, kept between 240 and 700, and it is
    // centered.
    span = Math.min(700, Math.max(240, field_22789 - 36));
    left = (field_22789 - span) / 2;
    if (host == null) button("Back", left + span - 52, 14, 52, this::method_25419);

    searchField = new ConfigUi.Field(left, 45, span / 2 - 4, "Search local configs");
    searchField.method_1852(search);
    // The rebuild replaces the field that was just typed in, so focus is given back to the new
    // searchField.
    searchField.method_1863(v -> {search = v; page = 0; method_25426(); method_25395(searchField);});
    method_37063(searchField);

    nameField = new ConfigUi.Field(left + span / 2 + 4, 45, span / 2 - 4, "Config name");
    nameField.method_1880(48);
    nameField.method_1852(name);
    nameField.method_1863(v -> name = v);
    method_37063(nameField);

    List<String> all;
    try {
      all = store().localConfigs().stream()
        .filter(n -> n.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))).toList();
    } catch (Exception e) {
      all = List.of();
      status = e.getMessage();
    }
    // Rows are 36 units tall. A 480-high screen shows (480-180)/36 = 8 entries per page.
    int rows = Math.max(1, (field_22790 - 180) / 36);
    int pages = Math.max(1, (all.size() + rows - 1) / rows);
    page = Math.clamp(page, 0, pages - 1);
    for (int i = 0; i < rows && page * rows + i < all.size(); i++) {
      String entry = all.get(page * rows + i);
      String scope = "";
      // A config whose module cannot be read is listed as a global config.
      try {scope = store().localModule(entry);} catch (Exception ignored) {}
      String description = scope.isEmpty() ? "Global config" : "Module: " + scope;
      method_37063(new ConfigUi.Button(entry, description, left, 83 + i * 36, span, 32, entry.equals(selected),
        () -> {selected = entry; name = entry; confirmDelete = false; method_25426();}));
    }

    // Makes four equal buttons with three 6-unit gaps, so w = (span-18)/4. A span of 700 gives 170
    // each.
    int actions = field_22790 - 83, w = (span - 18) / 4;
    button("Save new", left, actions, w, () -> act(() -> {
      store().saveLocal(name, false, moduleId);
      selected = name;
    }));
    button("Load", left + w + 6, actions, w, () -> act(() -> {requireSelected(); store().loadLocal(selected);}));
    button("Overwrite", left + (w + 6) * 2, actions, w, () -> act(() -> {
      requireSelected();
      store().saveLocal(selected, true, moduleId);
    }));
    // Delete needs two clicks. The first only switches the label to "Confirm delete" and sets the
    // status.
    button(confirmDelete ? "Confirm delete" : "Delete", left + (w + 6) * 3, actions, w, () -> {
      if (!confirmDelete) {
        confirmDelete = true;
        status = "Click Confirm delete to remove the selected config.";
        method_25426();
      } else act(() -> {
        requireSelected();
        store().deleteLocal(selected);
        selected = "";
        confirmDelete = false;
      });
    });
    actions += 28;
    button("Import file", left, actions, w, this::importFile);
    button("Export file", left + w + 6, actions, w, () -> act(() -> {
      requireSelected();
      Path file = store().exportLocalFile(selected);
      status = "Exported " + file.getFileName();
    }));
    button("Copy JSON", left + (w + 6) * 2, actions, w, () -> act(() -> {
      requireSelected();
      field_22787.field_1774.method_1455(store().exportLocal(selected));
    }));
    button("Paste JSON", left + (w + 6) * 3, actions, w, () -> act(
      () -> store().importLocal(name, field_22787.field_1774.method_1460())));
    // These buttons compare against the page count from this build. Every page change rebuilds
    // them.
    button("‹", left, field_22790 - 26, 26, () -> {if (page > 0) {page--; method_25426();}});
    button("›", left + 32, field_22790 - 26, 26, () -> {if (page + 1 < pages) {page++; method_25426();}});
  }

  private void requireSelected() {
    if (selected.isEmpty()) throw new IllegalStateException("Select a local config first.");
  }

  private void importFile() {
    // The filter pattern is allocated on an LWJGL stack frame that is released when the try block
    // ends. Any failure leaves a status pointing to the paste and drop options.
    try (MemoryStack stack = MemoryStack.stackPush()) {
      PointerBuffer filters = stack.mallocPointer(1);
      filters.put(stack.UTF8("*.json")).flip();
      String file = TinyFileDialogs.tinyfd_openFileDialog("Import local config", null, filters, "JSON config", false);
      // Sends the chosen file through the same path as a dropped file.
      if (file != null) method_29638(List.of(Path.of(file)));
    } catch (Exception ignored) {
      status = "Use Paste JSON or drop a config file here.";
    }
  }

  @Override
  public void method_29638(List<Path> files) {
    // Drops of zero files or more than one are ignored.
    if (files.size() != 1) return;
    act(() -> {
      Path file = files.getFirst();
      // The longer ".visual.json" suffix is tried first, so "night.visual.json" becomes "night"
      // rather than "night.visual".
      String n = file.getFileName().toString().replaceFirst("\\.visual\\.json$|\\.json$", "");
      store().importLocalFile(n, file);
      selected = n;
      name = n;
    });
  }

  @Override
  public void method_25420(class_332 g, int mx, int my, float dt) {
  }

  @Override
  public void method_25394(class_332 g, int mx, int my, float dt) {
    // When hosted, the host draws the backdrop.
    if (host == null) ConfigUi.panel(g, field_22789, field_22790);
    StudioChrome.text(g, "Local configs", left, 21f, Theme.text());
    super.method_25394(g, mx, my, dt);
    // The status is drawn after the widgets, starting 70 units in so it clears the two page
    // buttons, and is shortened to fit the remaining width.
    StudioChrome.text(g, ConfigUi.fit(status == null ? "" : status, span - 70), left + 70, field_22790 - 18, Theme.muted());
  }

  @Override
  public void method_25419() {
    // An embedded library returns through the host instead of switching the client's screen.
    if (host != null) host.leaveConfigs();
    else field_22787.method_1507(parent);
  }

  @Override
  public boolean method_25421() {
    return false;
  }
}

/*
 * Shows a searchable, paged list of option buttons. Clicking an option passes its id to the
 * callback and then returns to the parent screen. The return goes through the studio host when one
 * is set. Every search edit or page change clears all widgets and rebuilds them from the current
 * query and page.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.gui.themes.Theme;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

final class ConfigChoiceScreen extends class_437 {
  record Option(String id, String label) {}

  private final class_437 parent;
  private final List<Option> options;
  private final Consumer<String> chosen;
  private final String selected;
  /**
   * When this is set, it handles returning and checks whether this page is still shown, in place
   * of the client's current-screen field.
   */
  StudioScreen host;
  private String query = "";
  private int page;
  private class_342 search;

  ConfigChoiceScreen(class_437 parent, String title, List<Option> options, String selected, Consumer<String> chosen) {
    super(class_2561.method_43470(title));
    this.parent = parent;
    this.options = List.copyOf(options);
    this.selected = selected;
    this.chosen = chosen;
  }

  @Override
  protected void method_25426() {
    int w = Math.min(460, field_22789 - 48);
    // The field is recreated on each init, and the stored query is put back into it, so the search
    // survives a resize.
    search = new ConfigUi.Field((field_22789 - w) / 2, 32, w, "Search options");
    search.method_1880(80);
    search.method_1852(query);
    search.method_1863(v -> {
      query = v;
      // A new query can shrink the result list, so paging restarts at the first page.
      page = 0;
      layout();
    });
    layout();
  }

  private void button(String label, int x, int y, int w, boolean active, Runnable run) {
    method_37063(new ConfigUi.Button(label, null, x, y, w, 22, active, run));
  }

  private void layout() {
    // Removes every widget and re-adds the same search field with focus, so typing continues while
    // the list below changes.
    method_37067();
    method_37063(search);
    method_48265(search);
    int w = Math.min(460, field_22789 - 48), x = (field_22789 - w) / 2;
    List<Option> filtered = options.stream()
      .filter(o -> (o.label() + " " + o.id()).toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))).toList();
    // Rows are 27 units tall. A 480-high screen fits (480-104)/27 = 13 rows, and there is always
    // at least one row and one page.
    int rows = Math.max(1, (field_22790 - 104) / 27);
    int pages = Math.max(1, (filtered.size() + rows - 1) / rows);
    page = Math.min(page, pages - 1);
    for (int i = 0; i < rows && page * rows + i < filtered.size(); i++) {
      Option o = filtered.get(page * rows + i);
      // Only the option whose id equals the current selection is drawn as active.
      button(o.label(), x, 66 + i * 27, w, selected.equals(o.id()), () -> {
        chosen.accept(o.id());
        // The callback may have moved to another screen. This screen closes only if it is still
        // the one being shown.
        if (host == null ? field_22787.field_1755 == this : host.isConfigPage(this)) method_25419();
      });
    }
    button("<", x, field_22790 - 30, 26, false, () -> {page = Math.max(0, page - 1); layout();});
    button(page + 1 + " / " + pages, x + 30, field_22790 - 30, 58, false, () -> {});
    // The lambda captures the page count from this pass. Every rebuild creates a new lambda, so
    // the count stays current.
    button(">", x + 92, field_22790 - 30, 26, false, () -> {page = Math.min(pages - 1, page + 1); layout();});
    button("Back", x + w - 60, field_22790 - 30, 60, false, this::method_25419);
  }

  @Override
  public void method_25420(class_332 g, int mx, int my, float dt) {
  }

  @Override
  public void method_25394(class_332 g, int mx, int my, float dt) {
    ConfigUi.panel(g, field_22789, field_22790);
    StudioChrome.center(g, ConfigUi.fit(this.field_22785.getString(), field_22789 - 48), field_22789 / 2f, 16f, Theme.text());
    super.method_25394(g, mx, my, dt);
  }

  @Override
  public void method_25419() {
    if (host != null) host.showConfigPage(parent);
    else field_22787.method_1507(parent);
  }

  @Override
  public boolean method_25421() {
    return false;
  }
}

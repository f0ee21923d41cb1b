/*
 * Recognises text that uses reporting-related translation keys, either one from a fixed set or any
 * key beginning with gui.abuseReport.type. The text's own content is checked first, then each
 * sibling recursively, so a matching key anywhere in the component tree counts.
 */
package dev.daldebex.visuals.menu;

import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_2588;

public final class ReportingButtons {
	
	private static final Set<String> KEYS = Set.of("menu.reportBugs", "menu.playerReporting", "known_server_link.report_bug", "gui.report_to_server", "gui.socialInteractions.report",
			"gui.abuseReport.send", "gui.abuseReport.read_info", "gui.abuseReport.draft.edit", "gui.abuseReport.discard.return", "gui.chatReport.send", "gui.chatReport.read_info",
			"gui.chatReport.draft.edit", "gui.chatReport.discard.return");
	
	public static boolean matches(class_2561 text) {
		if (text.method_10851() instanceof class_2588 translated && (KEYS.contains(translated.method_11022()) || translated.method_11022().startsWith("gui.abuseReport.type.")))
			return true;
		return text.method_10855().stream().anyMatch(ReportingButtons::matches);
	}
	
	private ReportingButtons() {
	}
	
}

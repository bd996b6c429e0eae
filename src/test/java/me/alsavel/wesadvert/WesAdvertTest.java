package me.alsavel.wesadvert;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.logging.*;

import org.bukkit.Server;
import org.junit.Test;

public class WesAdvertTest {
	/**
	 * This must match the path that Server.main builds from "target/plugins" and the plug-in name,
	 * or the written config goes unread.
	 */
	static Path cfg = Paths.get("target/plugins/WesAdvert/config.yml");

	// What the stand-in server prints, without colours, for this config.yml and input.
	static String run(String config, String input, String vault) throws Exception {
		Files.createDirectories(cfg.getParent());
		Files.write(cfg, config.getBytes());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		System.setOut(new PrintStream(out));
		Server.main(new String[] {"target/plugins", vault});
		return out.toString().replaceAll("\u00a7.", "");
	}

	@Test
	public void consoleAdvert() throws Exception {
		assertEquals("[Sale]Console: Big sale\n[WesAdvert] No text specified!\n/advert <text>\n",
				run("tag: '[Sale]'", "advert Big sale\nadvert\n", ""));
		// Afterwards the file holds the given tag plus the defaults the plug-in added, saved as
		// flat dotted keys.
		assertEquals("{tag: '[Sale]', cost.amount: 5.0, cost.enabled: true, username: true}\n",
				new String(Files.readAllBytes(cfg)));
	}

	@Test
	public void paidAdvert() throws Exception {
		// Here al gets 4 and the advert costs 2.5, so the first advert withdraws 2.50 and leaves
		// 1.50, the second fails, and bo, who is not an op, gets the usage line.
		assertEquals("[to al] [WesAdvert] You were withdrawn 2.50 and now have 1.50\n[Advert]al: Hi\n"
				+ "[to al] [WesAdvert] Insufficient funds\n[to bo] /advert <text>\n",
				run("{cost.amount: 2.5}", "op al\ndeposit al 4\nas al advert Hi\nas al advert Hi\nas bo advert Hi\n", ""));
	}

	@Test
	public void freeAdvert() throws Exception {
		assertEquals("[Advert] Hi\n",
				run("{cost.enabled: false, username: false, tag: ''}", "op al\nas al advert Hi\n", "novault"));
	}

	@Test
	public void noVault() throws Exception {
		final StringBuilder log = new StringBuilder();
		// Records each message, and because append never returns null, the filter also blocks
		// every record from printing.
		Logger.getLogger("Minecraft").setFilter(r -> log.append(r.getMessage()) == null);
		assertEquals("Unknown command.\n", run("{}", "advert Hi\n", "novault"));
		assertTrue(log.toString().contains("Disabled due to no Vault"));
	}
}

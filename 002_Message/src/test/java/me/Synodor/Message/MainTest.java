package me.Synodor.Message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

/** What the plug-in does, driven through the stand-in server as a real server joins it. */
class MainTest {

	@TempDir
	File dir;
	Server server;
	File config;

	@BeforeEach
	void create() {
		server = new Server(dir);
		config = new File(dir, "JoinMessage-Small/config.yml");
	}

	/** Writes config.yml, then enables the plug-in. */
	void start(String yaml) throws Exception {
		write(yaml);
		server.load(Main.class.getClassLoader());
	}

	void write(String yaml) throws Exception {
		config.getParentFile().mkdirs();
		Files.writeString(config.toPath(), yaml + "\nNoPerms: '&cNo %player%'\n");
	}

	FileConfiguration disk() {
		return FileConfiguration.load(config);
	}

	static String last(CommandSender sender) {
		List<String> received = sender.getReceived();
		return received.get(received.size() - 1);
	}

	static BaseComponent json(String line) {
		assertTrue(line.startsWith("json "), line);
		return ComponentSerializer.deserialize(line.substring(5));
	}

	/** What the player receives from one chat line or command. */
	List<String> run(Player player, String line) {
		int before = player.getReceived().size();
		server.chat(player, line);
		return List.copyOf(player.getReceived().subList(before, player.getReceived().size()));
	}

	/** Runs the command of a clickable line, as a click does. */
	List<String> click(Player player, String line) {
		return run(player, json(line).getClickEvent().getValue());
	}

	@Test
	void enableWritesBundledConfigOnlyWhereNoneExists() throws Exception {
		server.load(Main.class.getClassLoader());
		try (InputStream bundled = Main.class.getResourceAsStream("/config.yml")) {
			assertEquals(new String(bundled.readAllBytes(), StandardCharsets.UTF_8), Files.readString(config.toPath()));
		}
		write("Join: [Kept]");
		new Server(dir).load(Main.class.getClassLoader());
		assertEquals(List.of("Kept"), disk().getStringList("Join"));
	}

	@Test
	void joinBroadcastsRandomJoinLineOrNothingForEmptyList() throws Exception {
		start("Join: ['&aHi %player%']");
		Player alice = server.join("Alice", false);
		assertEquals(List.of("§aHi Alice"), alice.getReceived());
		write("Join: []");
		server.command(server.getConsole(), "/jmreload");
		assertTrue(server.join("Bob", false).getReceived().isEmpty());
		assertEquals(1, alice.getReceived().size());
	}

	@Test
	void firstJoinGetsFirstJoinLineWhileEnabled() throws Exception {
		start("Join: ['Again %player%']\nFirst_Join: ['&bFirst %player%']\nFirst_Join_Message: {enabled: true}");
		assertEquals("§bFirst Alice", last(server.join("Alice", false)));
		server.quit("Alice");
		assertEquals("Again Alice", last(server.join("Alice", false)));
		server.chat(server.join("Op", true), "/firstjoin disable");
		assertEquals("Again Carl", last(server.join("Carl", false)));
	}

	@Test
	void quitBroadcastsLeaveLineAndDropsPendingPrompt() throws Exception {
		start("Leave: ['Bye %player%']");
		Player bob = server.join("Bob", false);
		server.chat(server.join("Alice", true), "/personaljoin add");
		server.quit("Alice");
		assertEquals("Bye Alice", last(bob));
		Player alice = server.join("Alice", true);
		server.chat(alice, "hello");
		assertEquals("<Alice> hello", last(bob));
		assertTrue(disk().getStringList("Personal_Message").isEmpty());
	}

	@Test
	void silentPlayerJoinsAndQuitsUnannouncedAndOpsAreTold() throws Exception {
		start("Silent_Players: [Alice]\nSilent_Message_Ops: {enabled: true}\nJoin: ['J %player%']\nLeave: ['L %player%']");
		Player op = server.join("Op", true);
		Player bob = server.join("Bob", false);
		Player alice = server.join("Alice", false);
		assertEquals(List.of("§aYou are in silent mode"), alice.getReceived());
		server.quit("Alice");
		assertEquals(List.of("J Alice", "L Alice"), op.getReceived().subList(2, 4));
		assertEquals(List.of("J Bob"), bob.getReceived());
	}

	@Test
	void personalJoinLinesReachOnlyTheJoiningPlayer() throws Exception {
		start("Personal_Join_Message: {enabled: true}\nPersonal_Message: ['Hello %player%', '&aRules %command% /rules %command%']");
		Player bob = server.join("Bob", false);
		int bobHad = bob.getReceived().size();
		assertEquals(List.of("§fHello Alice", "§f§aRules %command% /rules %command%"), server.join("Alice", false).getReceived());
		assertEquals(bobHad, bob.getReceived().size());
	}

	@Test
	void joinTitleWhileEnabled() throws Exception {
		start("Join_Title: {enabled: true}\nTitle: '&6Hi'\nSubtitle: '%player%'");
		assertEquals(List.of("title §6Hi | Alice"), server.join("Alice", false).getReceived());
	}

	@Test
	void operatorJoiningWithEmptyListsIsWarned() throws Exception {
		start("First_Join_Message: {enabled: true}\nPersonal_Join_Message: {enabled: true}\nLeave: ['']");
		List<String> got = server.join("Alice", true).getReceived();
		assertEquals(4, got.size());
		assertTrue(got.get(0).startsWith("§4[JoinMessage] You don't have any join messages"));
		assertTrue(got.get(1).startsWith("§4[JoinMessage] You don't have any leave messages"));
		assertTrue(got.get(2).startsWith("§4[JoinMessage] You don't have any first join messages"));
		assertTrue(got.get(3).startsWith("§4[JoinMessage] You don't have any personal join messages"));
		assertTrue(server.join("Bob", false).getReceived().isEmpty());
	}

	@Test
	void reloadReadsEditOnDiskAndNeedsPermission() throws Exception {
		start("Join: [Old]");
		Player alice = server.join("Alice", true);
		write("Join: [New]");
		server.chat(alice, "/join list");
		assertEquals("§f[1] §fOld", last(alice));
		server.chat(alice, "/jmreload");
		assertEquals("§aSuccesfully reloaded the config!", last(alice));
		server.chat(alice, "/join list");
		assertEquals("§f[1] §fNew", last(alice));
		Player bob = server.join("Bob", false);
		server.chat(bob, "/jmreload");
		assertEquals("§cNo Bob", last(bob));
	}

	@Test
	void joinAddListAndDelete() throws Exception {
		start("Join: []");
		Player alice = server.join("Alice", true);
		assertEquals(List.of("§aYou have added the following join message: §f§aHi Alice"), run(alice, "/join add &aHi %player%"));
		run(alice, "/join add Two words");
		assertEquals(List.of("§f[1] §f§aHi Alice", "§f[2] §fTwo words"), run(alice, "/join list"));
		assertEquals(List.of("§aYou have deleted the following join message: §fTwo words"), run(alice, "/join del Two words"));
		assertEquals(List.of("&aHi %player%"), disk().getStringList("Join"));
		List<String> list = run(alice, "/join del");
		assertEquals("§aClick on the message you want to delete:", list.get(0));
		assertTrue(list.get(1).contains("Delete\\nClick here to delete this join message."), list.get(1));
		click(alice, list.get(1));
		assertEquals(List.of(), disk().getStringList("Join"));
	}

	@Test
	void leaveAddListAndDelete() throws Exception {
		start("Leave: []");
		Player alice = server.join("Alice", true);
		run(alice, "/leave add Bye %player%");
		run(alice, "/leave add Gone");
		assertEquals(List.of("§f[1] §fBye Alice", "§f[2] §fGone"), run(alice, "/leave list"));
		assertEquals(List.of("§aYou have deleted the following leave message: §fGone"), run(alice, "/leave del Gone"));
		click(alice, run(alice, "/leave del").get(1));
		assertEquals(List.of(), disk().getStringList("Leave"));
	}

	@Test
	void firstJoinAddListDeleteEnableDisable() throws Exception {
		start("First_Join: []\nFirst_Join_Message: {enabled: false}");
		Player alice = server.join("Alice", true);
		server.chat(alice, "/firstjoin add Welcome %player%");
		server.chat(alice, "/firstjoin list");
		assertEquals("§f[1] §fWelcome Alice", last(alice));
		server.chat(alice, "/firstjoin enable");
		assertTrue(disk().getBoolean("First_Join_Message.enabled"));
		server.chat(alice, "/firstjoin enable");
		assertEquals("§cThe FirstJoinMessage is already enabled", last(alice));
		server.chat(alice, "/firstjoin disable");
		assertFalse(disk().getBoolean("First_Join_Message.enabled"));
		server.chat(alice, "/firstjoin del");
		click(alice, last(alice));
		assertEquals("§aYou have deleted the following firstjoin message: §fWelcome Alice", last(alice));
		assertEquals(List.of(), disk().getStringList("First_Join"));
	}

	@Test
	void silentForSelfAndOthersWithListAndRealisticBroadcasts() throws Exception {
		start("Silent_Players: [Zed]\nRealistic_Silent: {enabled: true}\nJoin: ['J %player%']\nLeave: ['L %player%']");
		Player alice = server.join("Alice", true);
		Player op = server.join("Op", true);
		Player bob = server.join("Bob", false);
		run(alice, "/silent");
		assertEquals(List.of("L Alice", "§aAlice is now in silent mode!"), op.getReceived().subList(op.getReceived().size() - 2, op.getReceived().size()));
		assertEquals("L Alice", last(bob));
		assertEquals(List.of("Zed", "Alice"), disk().getStringList("Silent_Players"));
		run(alice, "/silent");
		assertEquals("§aAlice is no longer in silent mode!", last(op));
		assertEquals("J Alice", last(bob));
		assertEquals(List.of("§aBob is now in silent mode. Bob will remain in silent mode until you or another operator uses /silent Bob.", "L Bob", "§aBob is now in silent mode!"),
				run(alice, "/silent bob"));
		assertEquals("§aAlice has set you in silent mode.", bob.getReceived().get(bob.getReceived().size() - 2));
		assertEquals(List.of("Zed", "Bob"), disk().getStringList("Silent_Players"));
		assertEquals(List.of("§f[1] §fZed", "§f[2] §fBob"), run(alice, "/silent list"));
		run(alice, "/silent Bob");
		assertEquals(List.of("§aZed is no longer in silent mode."), run(alice, "/silent Zed"));
		assertEquals(List.of(), disk().getStringList("Silent_Players"));
		assertEquals(List.of("§cZed is not online at the moment. Try again later or use /silent to put yourself in silent mode."), run(alice, "/silent Zed"));
		String refusal = run(bob, "/silent").get(0);
		assertTrue(refusal.contains("{\"color\":\"red\",\"text\":\"You don\\u0027t have the sneaky permissions for this command!\"}"), refusal);
		assertTrue(refusal.contains("Easteregg!!!"), refusal);
	}

	@Test
	void personalJoinMenuAddEditChangeDeleteAndToggle() throws Exception {
		start("Personal_Message: [One]\nPersonal_Join_Message: {enabled: false}\nTitle: T\nSubtitle: S");
		Player alice = server.join("Alice", true);
		List<String> menu = run(alice, "/personaljoin");
		assertTrue(menu.get(0).endsWith("§f[2] Add line."), menu.get(0));
		assertEquals("/personaljoin edit One", json(menu.get(1)).getClickEvent().getValue());
		assertEquals("/personaljoin add", json(menu.get(2)).getClickEvent().getValue());
		assertTrue(menu.get(3).contains("/personaljoin enable"));
		run(alice, "/personaljoin add Two %player%");
		run(alice, "/personaljoin add");
		assertEquals(List.of("§aYou have added the following line: §fThree"), run(alice, "Three"));
		run(alice, "/personaljoin add");
		assertEquals(List.of("§aYou have cancelled the response."), run(alice, "[Cancel]"));
		assertEquals(List.of("One", "Two %player%", "Three"), disk().getStringList("Personal_Message"));
		List<String> choice = run(alice, "/personaljoin edit Two %player%");
		click(alice, choice.get(2));
		assertEquals(List.of("§aYou have changed line 1 into Changed"), run(alice, "Changed"));
		assertEquals(List.of("§cThat line doesn't exist. Use /personaljoin to get a list with all lines. Click on a line to delete it."), click(alice, choice.get(1)));
		run(alice, "/personaljoin del Changed");
		assertEquals(List.of("One", "Three"), disk().getStringList("Personal_Message"));
		run(alice, "/personaljoin enable");
		assertTrue(disk().getBoolean("Personal_Join_Message.enabled"));
		run(alice, "/personaljoin disable");
		assertFalse(disk().getBoolean("Personal_Join_Message.enabled"));
		Player bob = server.join("Bob", true);
		run(alice, "/personaljoin change One");
		run(bob, "/personaljoin change Three");
		run(bob, "B");
		run(alice, "A");
		assertEquals(List.of("A", "B"), disk().getStringList("Personal_Message"));
		run(bob, "/personaljoin change A");
		run(bob, "/personaljoin change B");
		assertEquals(List.of("§aYou have changed line 1 into C"), run(bob, "C"));
		run(bob, "/title change title");
		assertEquals(List.of("§aYou have changed the join title!", "title Top | S"), run(bob, "Top"));
	}

	@Test
	void titleMenuChangeDeleteAndToggle() throws Exception {
		start("Title: Hi\nSubtitle: There\nJoin_Title: {enabled: false}");
		Player alice = server.join("Alice", true);
		List<String> menu = run(alice, "/title");
		assertEquals("title Hi | There", menu.get(0));
		assertTrue(menu.get(1).contains("/title change subtitle"));
		assertTrue(menu.get(2).contains("/title enable"));
		run(alice, "/title change title");
		run(alice, "&cNew");
		assertEquals("title §cNew | There", last(alice));
		run(alice, "/title change subtitle");
		assertEquals(List.of("§aYou have changed the join subtitle!", "title §cNew | Sub Alice"), run(alice, "Sub %player%"));
		assertEquals(List.of("title §cNew | "), run(alice, "/title del subtitle"));
		run(alice, "/title enable");
		assertTrue(disk().getBoolean("Join_Title.enabled"));
		run(alice, "/title disable");
		assertFalse(disk().getBoolean("Join_Title.enabled"));
		assertEquals("", disk().getString("Subtitle"));
		assertEquals("&cNew", disk().getString("Title"));
		server.command(server.getConsole(), "/title enable");
		assertEquals("§aYou have enabled the join title!", last(server.getConsole()));
	}

	@Test
	void usageForUnknownSubcommandAndAnswerForUnknownText() throws Exception {
		start("Join: []");
		Player alice = server.join("Alice", true);
		String[][] cases = {
				{ "/join", "§cUse /join add (joinmessage), /join del or /join list" },
				{ "/leave nope", "§cUse /leave add (leavemessage), /leave del or /leave list" },
				{ "/firstjoin", "§cUse /firstjoin add (firstjoinmessage), /firstjoin del, /firstjoin list, /firstjoin enable or /firstjoin disable" },
				{ "/personaljoin nope", "§cUse /personaljoin, /personaljoin enable or /personaljoin disable" },
				{ "/silent a b", "§cPlease try /silent or /silent (player)" },
				{ "/join del nope", "§cThat join message doesn't exist. Use /join del to get a list with all the join messages. Click on a message to delete it." },
				{ "/leave del nope", "§cThat leave message doesn't exist. Use /leave del to get a list with all the join messages. Click on a message to delete it." },
				{ "/firstjoin del nope", "§cThat join message doesn't exist. Use /firstjoin del to get a list with all the join messages. Click on a message to delete it." },
				{ "/personaljoin edit nope", "§cThis message doesn't exist." } };
		for (String[] c : cases) {
			server.chat(alice, c[0]);
			assertEquals(c[1], last(alice), c[0]);
		}
	}
}

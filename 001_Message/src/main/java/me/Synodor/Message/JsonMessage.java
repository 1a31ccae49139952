package me.Synodor.Message;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

/**
 * One chat line built from parts: append starts a part, the hover and click setters shape it,
 * save adds it to the line and send delivers the whole line to one receiver.
 */
public class JsonMessage {

	private final List<BaseComponent> parts = new ArrayList<BaseComponent>();
	private TextComponent part;

	/** Starts a part that shows text, its § colour codes kept as colours. */
	public JsonMessage append(String text) {
		part = new TextComponent(TextComponent.fromLegacyText(text));
		return this;
	}

	/** Hovering the part shows the title over the description. */
	public JsonMessage setHoverAsTooltip(String title, String description) {
		part.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
				new Text(TextComponent.fromLegacyText(title + "\n" + description))));
		return this;
	}

	/** Clicking the part runs command. */
	public JsonMessage setClickAsExecuteCmd(String command) {
		part.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
		return this;
	}

	/** Clicking the part opens url. */
	public JsonMessage setClickAsURL(String url) {
		part.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, url));
		return this;
	}

	public JsonMessage save() {
		parts.add(part);
		return this;
	}

	/** Delivers every saved part as one chat line. */
	public void send(CommandSender receiver) {
		receiver.spigot().sendMessage(parts.toArray(new BaseComponent[0]));
	}
}

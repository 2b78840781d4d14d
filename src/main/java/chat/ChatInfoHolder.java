package chat;

/** A chat's details. */
public class ChatInfoHolder {
}

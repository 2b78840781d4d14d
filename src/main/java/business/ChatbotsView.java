package business;

/** The business chatbots screen. */
public class ChatbotsView {
}

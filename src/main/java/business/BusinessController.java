package business;

/** The account's business settings. */
public class BusinessController {
}

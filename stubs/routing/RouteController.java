// Stand-in for a media router library's internal route controller.
package routing;

public class RouteController {
}

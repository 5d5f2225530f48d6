// Stand-in for the LMS platform: the status a batch operation returns.
package blackboard.platform;

public class StatusCode
{
}

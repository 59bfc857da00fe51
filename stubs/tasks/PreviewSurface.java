/* Stand-in for the Play-services-style client's task continuation (not served): turns a finished task into a result. */
package tasks;

public interface PreviewSurface {
    Object then(TaskBase task) throws Exception;
}

/*
 * Shared string constants naming the four HTTP methods used by requests.
 */
package unnamed;

public interface HttpMethod {
    String METHOD_GET = "GET";
    String METHOD_POST = "POST";
    String METHOD_DELETE = "DELETE";
    String METHOD_PUT = "PUT";
}

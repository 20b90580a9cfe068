// Stand-in for the installer's common error codes; a message is the code's name with its arguments.
package oracle.install.ivw.common.resource;

public enum CommonErrorCode {
    DIRECTORY_NOT_WRITABLE_ON_NODE,
    PASSWORDS_DO_NOT_MATCH,
    HOME_NOT_REGISTERED,
    HOME_NOT_IN_NODE_INVENTORY
}

// Stand-in for the installer's password prompt: a password bound to a bean property, asked on the console or read from standard input.
package oracle.install.ivw.common.util;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.ivw.common.resource.CommonErrorCode;

public class PasswordVariable {

    private static InputStream source;
    private static BufferedReader reader;

    private final String tagID;
    private final Supplier<String> getter;
    private final Consumer<String> setter;

    public PasswordVariable(String tagID, Supplier<String> getter, Consumer<String> setter) {
        this.tagID = tagID;
        this.getter = getter;
        this.setter = setter;
    }

    public String getTagID() {
        return tagID;
    }

    public String getValue() {
        return getter.get();
    }

    public void setValue(String value) {
        setter.accept(value);
    }

    /**
     * Asks for the password and again to confirm it. A static prompt, or a run without a console,
     * reads plain lines from standard input. Answers null at the end of the input; two answers
     * that differ throw.
     */
    public String promptForPassword(boolean isStatic) throws IOException, ValidationException {
        Console console = System.console();
        String password;
        String confirmation;
        if (isStatic || console == null) {
            password = readLine("Enter " + tagID + ": ");
            confirmation = readLine("Confirm " + tagID + ": ");
        } else {
            password = toString(console.readPassword("Enter %s: ", tagID));
            confirmation = toString(console.readPassword("Confirm %s: ", tagID));
        }
        if (!Objects.equals(password, confirmation)) {
            throw new ValidationException(CommonErrorCode.PASSWORDS_DO_NOT_MATCH, tagID);
        }
        return password;
    }

    private static synchronized String readLine(String prompt) throws IOException {
        if (source != System.in) {
            source = System.in;
            reader = new BufferedReader(new InputStreamReader(source));
        }
        System.out.print(prompt);
        System.out.flush();
        return reader.readLine();
    }

    private static String toString(char[] password) {
        return password == null ? null : new String(password);
    }
}

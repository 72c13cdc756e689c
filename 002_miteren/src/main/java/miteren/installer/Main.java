/*
 * Splits the arguments into positional parameters and options, with option names lowercased. It
 * takes the command-line path when an install or help command or option is given, or when no
 * display is available. Otherwise it opens the GUI.
 */
package miteren.installer;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Main {
    public static void main(String[] args) {
        List<String> parameters = new ArrayList<String>();
        Map<String, String> options = new HashMap<String, String>();

        int index = 0;
        while (index < args.length) {
            String argument = args[index];

            // A bare -- ends option parsing. Every later argument becomes a parameter, even one
            // that starts with a dash.
            if (argument.equals("--")) {
                while (++index < args.length) {
                    parameters.add(args[index]);
                }

                break;
            }

            if (argument.startsWith("-")) {
                String value = null;

                // An option takes the next argument as its value only if that argument does not
                // start with a dash. So -d /tmp gives d=/tmp, while -a -b gives a=null and b=null.
                if (index + 1 < args.length && !args[index + 1].startsWith("-")) {
                    value = args[++index];
                }

                options.put(
                    argument.substring(argument.startsWith("--") ? 2 : 1).toLowerCase(Locale.ENGLISH),
                    value
                );
            } else {
                parameters.add(argument);
            }

            ++index;
        }

        String command = !parameters.isEmpty() ? parameters.get(0).toLowerCase(Locale.ENGLISH) : null;

        if ((command != null && (command.equals("install") || command.equals("installclient") ||
            command.equals("installserver") || command.equals("help"))) || options.containsKey("install") ||
            options.containsKey("installclient") || options.containsKey("installserver") ||
            options.containsKey("h") || options.containsKey("help") || GraphicsEnvironment.isHeadless()) {
            InstallerUtil.runCommand(parameters, options);
        } else {
            InstallerUtil.launchGui();
        }
    }
}

// Stand-in for the installer framework's response-file loader: sets bean properties by their @PropertyDef names.
package oracle.install.commons.bean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import oracle.install.commons.bean.annotation.PropertyDef;

public class ResponseFileLoader {

    /**
     * Sets each named value on the bean and its nested beans; a name that several beans hold is
     * set in each. A name that no bean holds is reported and skipped.
     */
    public static void load(Object bean, Properties values) throws ReflectiveOperationException {
        Set<String> used = new HashSet<String>();
        apply(bean, values, used);
        for (String name : values.stringPropertyNames()) {
            if (!used.contains(name)) {
                System.err.println("Unknown setting skipped: " + name);
            }
        }
    }

    private static void apply(Object bean, Properties values, Set<String> used) throws ReflectiveOperationException {
        for (Method getter : bean.getClass().getMethods()) {
            PropertyDef propertyDef = getter.getAnnotation(PropertyDef.class);
            if (propertyDef == null || getter.getParameterCount() != 0) {
                continue;
            }
            Class<?> type = getter.getReturnType();
            String value = values.getProperty(propertyDef.value());
            if (!isValueType(type)) {
                Object nested = getter.invoke(bean);
                if (nested != null) {
                    apply(nested, values, used);
                }
            } else if (value != null) {
                String setterName = getter.getName().replaceFirst("^(get|is)", "set");
                bean.getClass().getMethod(setterName, type).invoke(bean, convert(type, value.trim()));
                used.add(propertyDef.value());
            }
        }
    }

    private static boolean isValueType(Class<?> type) {
        return type == String.class || type == boolean.class || type == int.class || type == long.class
            || type.isEnum() || type == String[].class || type == List.class;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object convert(Class<?> type, String value) {
        if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        } else if (type == int.class) {
            return Integer.parseInt(value);
        } else if (type == long.class) {
            return Long.parseLong(value);
        } else if (type.isEnum()) {
            return Enum.valueOf((Class<? extends Enum>) type, value);
        } else if (type == String[].class || type == List.class) {
            String[] items = value.isEmpty() ? new String[0] : value.split("\\s*,\\s*");
            return type == List.class ? new ArrayList<String>(Arrays.asList(items)) : items;
        }
        return value;
    }
}

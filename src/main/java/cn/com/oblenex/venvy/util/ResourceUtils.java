/*
 * Resolves resource ids in the app's own package, either by name through Resources.getIdentifier
 * or by reflecting over the generated R class. The reflective methods find the nested class whose
 * name after '$' equals the given type, such as "styleable", and then read a static field from it.
 * Misses return 0 or null rather than throwing the caught reflection errors.
 */
package cn.com.oblenex.venvy.util;

import android.content.Context;

public final class ResourceUtils {
    public static int[] getResourceIds(Context context, String clazzName, String rArrayName) {
        String rPath = context.getPackageName();
        try {
            // Loads packageName + ".R", so R classes under any other package are not searched.
            Class<?>[] classes = Class.forName(rPath + ".R").getClasses();
            Class<?> desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                // Nested class names look like pkg.R$styleable, and only the part after '$' is
                // compared.
                if (classes[i].getName().split("\\$")[1].equals(clazzName)) {
                    desireClass = classes[i];
                    break;
                }
            }

            // Returns the field only when it holds an array, as styleable int arrays do.
            if (desireClass != null && desireClass.getField(rArrayName).get(desireClass) != null && desireClass.getField(rArrayName).get(desireClass).getClass().isArray())
                return (int[]) desireClass.getField(rArrayName).get(desireClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Reached on a missing class or field, a non-array value, or any caught reflection
        // failure.
        return null;
    }

    public static int getLayoutId(Context context, String id) {
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        return context.getResources().getIdentifier(id, "layout", context.getPackageName());
    }

    /**
     * Same lookup for a single int field, e.g. className "drawable" and fieldName "icon"; returns
     * 0 when the class or field is missing or reflection fails.
     */
    public static int getRField(Context context, String className, String fieldName) {
        int i = 0;
        String packageName = context.getPackageName();
        try {
            Class<?>[] classes = Class
                    .forName(packageName + ".R").getClasses();
            Class<?> desireClass = null;
            for (int j = 0; j < classes.length; j++) {
                if (classes[j].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[j];
                    break;
                }
            }
            if (desireClass != null) {
                // Reading a static field ignores the object argument, so passing the class object
                // is harmless.
                i = (desireClass.getField(fieldName)).getInt(desireClass);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return i;
    }

    public static int getStringId(Context context, String id) {
        return context.getResources().getIdentifier(id, "string", context.getPackageName());
    }

    public static int getAnimId(Context context, String id) {
        return context.getResources().getIdentifier(id, "anim", context.getPackageName());
    }

    public static int getDrawableId(Context context, String id) {
        return context.getResources().getIdentifier(id, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String id) {
        return context.getResources().getIdentifier(id, "style", context.getPackageName());
    }

    public static int getViewId(Context context, String id) {
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }
}

package oracle.install.ivw.crs.view;

/**
 * The network interface screen. An interface entry reads "name/subnet/type", where type is the
 * 1-based position of the interface's use in interfaceType.
 */
public class NetworkInterfacePane
{
    public static enum interfaceType
    {
        Public, Private, DoNotUse, ASM, ASMPrivate, ALL;

        /**
         * The use at the 0-based index, so the entry type number less one.
         */
        public static interfaceType getInterfaceType(int index)
        {
            return values()[index];
        }
    }
}

// Stand-in for a flags library's context holder: its flag cache and lock.
package phenotype;

public class PhenotypeContextHolder {
    public static flags.FlagCache flagCache;
    public static final Object lock = new Object();
}

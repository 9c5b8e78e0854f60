/*
 * Matches a list of candidate config items against the registered configs by trying every
 * one-to-one ordering. generatePermutations builds all arrangements of indices. orderConfigs walks
 * them until it finds one where each candidate has the same type as its config and a size id no
 * larger than that config's size id. It then returns the registered configs arranged in candidate
 * order, or null when no ordering fits.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ConfigPermutations {
    public final ArrayList configs = new ArrayList();

    /**
     * Recursively fills vals from position i with distinct values below m and stores a copy of
     * each complete array. For m 3 and length 3 this yields six arrays in lexicographic order,
     * starting {0,1,2} then {0,2,1}.
     */
    public static void generatePermutations(ArrayList result, int m, int[] vals, int i) {
        if (i >= vals.length) {
            // The copy is needed because vals is overwritten as the recursion continues.
            result.add((int[]) vals.clone());
            return;
        }
        outer:
        for (int j = 0; j < m; j++) {
            // Skips j when an earlier position already holds it, which keeps each arrangement free
            // of repeats.
            for (int k = 0; k < i; k++) {
                if (j == vals[k]) {
                    continue outer;
                }
            }

            vals[i] = j;
            generatePermutations(result, m, vals, i + 1);
        }
    }

    public final void addConfig(ConfigItem configItem) {
        this.configs.add(configItem);
    }

    public final List orderConfigs(List possibleConfigs) {
        // An empty candidate list returns an empty list before the size check.
        if (possibleConfigs.isEmpty()) {
            return new ArrayList();
        }
        boolean match = false;
        // Returns null when the counts differ, because each permutation pairs every config with
        // exactly one candidate.
        if (possibleConfigs.size() != this.configs.size()) {
            return null;
        }
        ArrayList permutations = new ArrayList();
        generatePermutations(permutations, this.configs.size(), new int[this.configs.size()], 0);
        ConfigItem[] orderedConfigs = new ConfigItem[possibleConfigs.size()];

        for (Object entry : permutations) {
            int[] permutation = (int[]) entry;
            match = true;

            for (int i = 0; i < this.configs.size(); ++i) {
                if (permutation[i] >= possibleConfigs.size()) {
                    continue;
                }
                ConfigItem configItem = (ConfigItem) this.configs.get(i);
                ConfigItem currItem = (ConfigItem) possibleConfigs.get(permutation[i]);
                // A candidate fits when its size id is at most the config's size id and the two
                // types are equal.
                match = match && currItem.configSize.getId() <= configItem.configSize.getId() && currItem.configType == configItem.configType;
                if (!match) {
                    break;
                }
                orderedConfigs[permutation[i]] = (ConfigItem) this.configs.get(i);
            }

            // The first fitting permutation wins, and no later permutation is tried.
            if (match) {
                break;
            }
        }

        List orderedConfigList;
        if (match) {
            orderedConfigList = Arrays.asList(orderedConfigs);
        } else {
            orderedConfigList = null;
        }

        return orderedConfigList;
    }
}

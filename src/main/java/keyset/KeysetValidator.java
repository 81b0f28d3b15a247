/*
 * Walks every key entry in a keyset handle and turns each into a KeysetEntryInfo holding its
 * status, id, shortened type URL and output prefix name. It then checks that the primary key's id
 * appears among the collected entries. Entries come from the lists stored as values of the
 * handle's first component, and the primary comes from its second. The built list is never
 * returned to the caller. The method's observable outcome is either a normal return or an
 * IllegalStateException when the primary id is absent.
 */
package keyset;

import androidx.appcompat.widget.ValueTriple;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import keys.EntryStatus;
import keys.Errors;
import keys.KeyEntry;

import monitoring.KeysetEntryInfo;

public abstract class KeysetValidator {
    public static final KeysetMarker DEFAULT = new KeysetMarker(0);

    /**
     * keysetHandle.first must be a ConcurrentMap whose values are lists of KeyEntry, and
     * keysetHandle.second must be a KeyEntry or null.
     */
    public static void validateKeyset(ValueTriple keysetHandle) {
        List entries = new ArrayList();
        Iterator listIterator = ((ConcurrentMap)keysetHandle.first).values().iterator();

        while(listIterator.hasNext()) {
            for (KeyEntry entry : (List<KeyEntry>) listIterator.next()) {
                EntryStatus keyStatus;
                // Status is mapped by ordinal position, not by name: ordinals 1, 2 and 3 become
                // ENABLED, DISABLED and DESTROYED. Any other ordinal, including 0, goes to
                // Errors.unknownState, and the method returns before the primary check.
                switch (entry.status.ordinal()) {
                    case 1:
                        keyStatus = EntryStatus.ENABLED;
                        break;
                    case 2:
                        keyStatus = EntryStatus.DISABLED;
                        break;
                    case 3:
                        keyStatus = EntryStatus.DESTROYED;
                        break;
                    default:
                        Errors.unknownState("Unknown key status");
                        return;
                }

                int keyId = entry.id;
                String keyTypeUrl = entry.typeUrl;
                // The prefix is exactly 34 characters, so substring(34) drops just that prefix:
                // "type.googleapis.com/google.crypto.foo.BarKey" becomes "foo.BarKey". URLs
                // without the prefix are kept whole.
                if (keyTypeUrl.startsWith("type.googleapis.com/google.crypto.")) {
                    keyTypeUrl = keyTypeUrl.substring(34);
                }

                String outputPrefixType = entry.outputPrefix.name();
                entries.add(new KeysetEntryInfo(keyStatus, keyId, keyTypeUrl, outputPrefixType));
            }
        }

        KeyEntry primaryEntry = (KeyEntry)keysetHandle.second;
        // A null primary skips the presence check entirely, so a keyset without a primary passes.
        Integer primaryKeyId = primaryEntry != null ? primaryEntry.id : null;

        try {
            if (primaryKeyId != null) {
                int targetKeyId = primaryKeyId;
                Iterator entryIterator = entries.iterator();

                KeysetEntryInfo candidate;
                // Linear scan that stops at the first entry whose keyId equals the primary id.
                // Running off the end throws, and the catch below rewraps the throw as an
                // IllegalStateException.
                do {
                    if (!entryIterator.hasNext()) {
                        throw new GeneralSecurityException("primary key ID is not present in entries");
                    }

                    candidate = (KeysetEntryInfo)entryIterator.next();
                } while(candidate.keyId != targetKeyId);
            }

            Collections.unmodifiableList(entries);
            return;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * File filter with two modes chosen by type: 0 accepts names of the form backup_*.db, and any
 * other value accepts existing, readable, non-hidden directories.
 */
package app.localdata;

import java.io.File;
import java.io.FileFilter;

public final class BackupFileFilter implements FileFilter {

    public final int type;

    public BackupFileFilter(int i) {
        this.type = i;
    }

    @Override
    public final boolean accept(File file) {
        switch (this.type) {
            case 0:
                String name = file.getName();
                // Only the name is checked, so a directory named backup_x.db also passes.
                if (name.startsWith("backup_") && name.endsWith(".db")) {
                    return true;
                }
                return false;
            default:
                if (!file.exists() || !file.canRead() || file.isHidden() || !file.isDirectory()) {
                    return false;
                }
                return true;
        }
    }
}

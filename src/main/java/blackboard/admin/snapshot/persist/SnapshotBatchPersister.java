/*
 * Runs a snapshot batch from settings and two files, returning a StatusCode or throwing
 * BbServiceException; settings come as a string or as Properties.
 */
package blackboard.admin.snapshot.persist;

import blackboard.platform.BbServiceException;
import blackboard.platform.StatusCode;

import java.io.File;
import java.util.Properties;

public interface SnapshotBatchPersister
{
  StatusCode executeSnapshot(String strSettings, File firstFile, File secondFile)
    throws BbServiceException;

  StatusCode executeSnapshot(Properties settings, File firstFile, File secondFile)
    throws BbServiceException;
}

/*
 * Checks that a parameter-server FM model can be backed up to OSS and restored from it by running
 * the sync main with syncType 0 for backup and 1 for restore. OSS is a local server whose objects
 * are plain files under a temporary directory, so tests read the backup straight from disk at
 * bucket/path/version. Each test uses a fresh nanoTime model id so PS rows never collide. Weights
 * go in through addToPs as pushed increments and are read back through stored, which pulls the
 * whole model.
 */
package cn.com.talrevex.nezha.compute.jobs.sync

import java.nio.file.Files

import cn.com.talrevex.nezha.compute.biz.bo.SyncBo
import cn.com.talrevex.nezha.compute.biz.constant.ProjectConstant
import cn.com.talrevex.nezha.compute.biz.ps.PsAgent
import cn.com.talrevex.nezha.compute.biz.utils.conf.ConfigFactory
import cn.com.talrevex.nezha.compute.core.jmodel.JLocalModel
import cn.com.talrevex.nezha.compute.core.model.local.LocalModel
import cn.com.talrevex.nezha.compute.core.vo.Feature
import cn.com.talrevex.nezha.compute.deploy.sync.PsModelSyncApp
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.FMFTRL
import cn.com.talrevex.nezha.stubs.oss.OssStandInServer
import com.alibaba.fastjson.JSON
import org.junit.Assert._
import org.junit.{After, Before, Test}

/**
  * PS model backup and restore through OSS (PsModelSyncApp -> PsSyncBo): the parameter server on the
  * HBase mini cluster, OSS the stand-in of stubs/oss started here on a free port.
  */
class PsModelSyncJobTest {

  private val ossDir = Files.createTempDirectory("oss")
  private var oss: OssStandInServer = _
  private val conf = ConfigFactory.getInstance().getConfigProperties("/application.properties")
  private val endpoint = conf.getProperty(ProjectConstant.ALIYUN_OSS_ENDPOINT)
  private val feature = new Feature(10, Array(1, 2), Array(1.0, 1.0), null)

  @Before
  def startOss(): Unit = {
    // Port 0 lets the server take any free port; its endpoint is then written into the loaded
    // properties object that the sync main reads.
    oss = OssStandInServer.start(0, ossDir)
    conf.setProperty(ProjectConstant.ALIYUN_OSS_ENDPOINT, oss.getEndpoint)
  }

  @After
  def stopOss(): Unit = {
    // The original endpoint goes back into the properties so later tests do not reach a stopped
    // server.
    conf.setProperty(ProjectConstant.ALIYUN_OSS_ENDPOINT, endpoint)
    oss.stop()
    Files.walk(ossDir).sorted(java.util.Comparator.reverseOrder()).forEach(p => Files.delete(p))
  }

  private def addToPs(agent: PsAgent, w0: Double, w2: Double): Unit = {
    // The pull fills the agent's local model with the template for ids 1 and 2, so the FTRL update
    // below has state to start from.
    agent.pull(FMFTRL.searchLocalModel(Array(feature), 10, 2), false)
    val m = new FMFTRL().setDim(10).setFacotrNum(2).setLocalModel(agent.getLocalModel())
    m.updateParamsIncr((w0, 0.0), Map(2 -> (w2, 0.0)), Map(1 -> Map(2 -> (0.3, 0.0))))
    // Only the increment is pushed, so the PS adds it to what it holds: a w0 of 0.5 followed by
    // 1.0 reads back as 1.5.
    agent.push(m.getIncrLocalModel(2), 1)
  }

  private def stored(id: String): (Double, Double) = {
    val agent = new PsAgent(id)
    // The second value is the w_z entry of id 2, the one linear weight that addToPs sets.
    agent.pullAll(FMFTRL.searchLocalModel(Array(feature), 10, 2))
    (agent.getLocalModel().getValue(FMFTRL.w0_z), agent.getLocalModel().getVector(FMFTRL.w_z).toMap(2))
  }

  @Test
  def backupGoesToOssAndRestoreOverwritesThePs(): Unit = {
    val id = "ps_sync_" + System.nanoTime()
    val agent = new PsAgent(id, 4, 10, 2)
    addToPs(agent, 0.5, 0.25)
    val backedUp = stored(id)
    assertEquals(0.5, backedUp._1, 1e-8)

    PsModelSyncApp.main(Array("--psModelId", id, "--version", "v1", "--path", s"ps/$id", "--syncType", "0"))
    val bucket = conf.getProperty(ProjectConstant.ALIYUN_OSS_BUCKET)
    assertTrue(Files.size(ossDir.resolve(bucket).resolve(s"ps/$id/v1")) > 0)

    addToPs(agent, 1.0, 1.0)
    // The PS now differs from the backup, so the equality after the restore shows the restore
    // overwrote it rather than merging.
    assertEquals(1.5, stored(id)._1, 1e-8)

    PsModelSyncApp.main(Array("--psModelId", id, "--version", "v1", "--path", s"ps/$id", "--syncType", "1"))
    val restored = stored(id)
    assertEquals(backedUp._1, restored._1, 1e-8)
    assertEquals(backedUp._2, restored._2, 1e-8)
  }

  /** A restore into an empty PS takes the backup's shape: the model can be backed up again and published. */
  @Test
  def aModelRestoredIntoAnEmptyPsCanBeBackedUpAgain(): Unit = {
    val id = "ps_sync_" + System.nanoTime()
    val v1 = ossDir.resolve(conf.getProperty(ProjectConstant.ALIYUN_OSS_BUCKET)).resolve(s"ps/$id/v1")
    Files.createDirectories(v1.getParent)
    Files.copy(getClass.getResourceAsStream("/example/pssync/example_fm_v1.json"), v1)
    PsModelSyncApp.main(Array("--psModelId", id, "--version", "v1", "--path", s"ps/$id", "--syncType", "1"))
    PsModelSyncApp.main(Array("--psModelId", id, "--version", "v2", "--path", s"ps/$id", "--syncType", "0"))
    // The v2 backup is read back as JSON into a local model, showing the restored shape survives a
    // second backup.
    val v2 = LocalModel.toLocalModel(JSON.parseObject(new String(Files.readAllBytes(v1.resolveSibling("v2")), "UTF-8"), classOf[JLocalModel]))
    assertEquals(0.5, v2.getValue(FMFTRL.w0_z), 1e-8)
    assertEquals(0.3, v2.getMatrix(FMFTRL.v_z).toMap(1)(2), 1e-8)
    assertEquals(10, SyncBo.getLocalModel(id, null).dim)
  }

  @Test
  def restoreOfAMissingVersionLeavesThePsUnchanged(): Unit = {
    val id = "ps_sync_" + System.nanoTime()
    addToPs(new PsAgent(id, 4, 10, 2), 0.5, 0.25)
    // No object exists for version "none", so the PS must keep its 0.5 bias.
    PsModelSyncApp.main(Array("--psModelId", id, "--version", "none", "--path", s"ps/$id", "--syncType", "1"))
    assertEquals(0.5, stored(id)._1, 1e-8)
  }
}

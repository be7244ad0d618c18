/*
 * Implements HBase's blocking client RPC interface, but only bulkLoadHFile does work; every other
 * method throws UnsupportedOperationException. bulkLoadHFile passes the request's family and file
 * pairs and the target region to a Lindorm SystemService taken from the connection's factory. It
 * is refused on clusters with more than one idc unless isTest is set.
 */
package com.alibaba.hbase.client;

import com.alibaba.lindorm.client.SystemService;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.Pair;
import com.google.protobuf.RpcController;
import com.google.protobuf.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hbase.HRegionInfo;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.protobuf.generated.ClientProtos;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AliHBaseUEClientService is implementation of ClientService
 * - only bulk loading of HFiles is supported
 */
public class AliHBaseUEClientService implements ClientProtos.ClientService.BlockingInterface {
	private static final Logger LOG = LoggerFactory.getLogger(AliHBaseUEClientService.class);

	// set by tests to skip the single idc check
	public static boolean isTest = false;
	private SystemService systemService;

	/**
	 * The connection's factory must be an AliHBaseDirectImplFactory. A failure to create the
	 * SystemService surfaces at construction as UnsupportedOperationException.
	 */
	public AliHBaseUEClientService(AliHBaseUEConnection connection) {
		AliHBaseDirectImplFactory factory = (AliHBaseDirectImplFactory) connection.getFactory();
		try {
			this.systemService = factory.getSystemService();
		} catch (IOException e) {
			throw new UnsupportedOperationException("Create systemService exception ", e);
		}
	}

	@Override
	public ClientProtos.MutateResponse mutate(RpcController rpcController, ClientProtos.MutateRequest mutateRequest) throws ServiceException {
		throw new UnsupportedOperationException("mutate(rpcController,mutateRequest) not supported");
	}

	@Override
	public ClientProtos.ScanResponse scan(RpcController rpcController, ClientProtos.ScanRequest scanRequest) throws ServiceException {
		throw new UnsupportedOperationException("scan(rpcController,scanRequest) not supported");
	}

	// Each family path pairs a family with a single file path; the files are loaded
	// into the region named in the request on the first idc of the cluster.
	@Override
	public ClientProtos.BulkLoadHFileResponse bulkLoadHFile(RpcController rpcController, ClientProtos.BulkLoadHFileRequest bulkLoadHFileRequest) throws ServiceException {
		// Runs outside the try below, so a multi-idc refusal reaches the caller as
		// IllegalStateException, not ServiceException.
		checkBulkLoadSupported(bulkLoadHFileRequest);
		List<ClientProtos.BulkLoadHFileRequest.FamilyPath> paths = bulkLoadHFileRequest.getFamilyPathList();
		List<Pair<byte[], String>> familyPaths = new ArrayList<>(paths.size());
		for (ClientProtos.BulkLoadHFileRequest.FamilyPath fp : paths) {
			familyPaths.add(new Pair<>(fp.getFamily().toByteArray(), fp.getPath()));
		}
		try {
			// Element 0 of the parsed region name is the table name and element 1 is the region's
			// start key, which identifies the region to load into.
			byte[][] regionInfos = HRegionInfo.parseRegionName(bulkLoadHFileRequest.getRegion().getValue().toByteArray());
			TableName tb = TableName.valueOf(regionInfos[0]);
			// Loads on the first idc listed; the check above leaves it as the only one outside
			// tests.
			boolean bulkloadResult = this.systemService.bulkLoadLdFiles(systemService.getLConnection().getAllIDC().get(0),
					tb.getNamespaceAsString(), tb.getQualifierAsString(), regionInfos[1], familyPaths);
			// A false result becomes an IOException, which is caught below like any other failure.
			if (!bulkloadResult) {
				throw new IOException("Bulkload region fail: " + Bytes.toStringBinary(bulkLoadHFileRequest.getRegion().getValue().toByteArray()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("BulkLoad exception ", e);
			// Every failure, including the unsuccessful load above, reaches the caller wrapped in
			// a ServiceException.
			throw new ServiceException("BulkLoad exception ", e);
		}

		// Reached only when the load succeeded, so loaded is always true.
		ClientProtos.BulkLoadHFileResponse.Builder builder = ClientProtos.BulkLoadHFileResponse.newBuilder();
		builder.setLoaded(true);
		return builder.build();
	}

	private void checkBulkLoadSupported(ClientProtos.BulkLoadHFileRequest bulkLoadHFileRequest) {
		List<String> allIdcs = systemService.getLConnection().getAllIDC();
		// With isTest set, a cluster with several idcs passes, and the load still targets only the
		// first.
		if (allIdcs.size() > 1 && !isTest) {
			throw new IllegalStateException("BulkLoad only support single idc now , current cluster idc count : " + allIdcs.size());
		}
	}

	@Override
	public ClientProtos.CoprocessorServiceResponse execService(RpcController rpcController, ClientProtos.CoprocessorServiceRequest coprocessorServiceRequest) throws ServiceException {
		throw new UnsupportedOperationException("execService(rpcController,coprocessorServiceRequest) not supported");
	}

	@Override
	public ClientProtos.CoprocessorServiceResponse execRegionServerService(RpcController rpcController, ClientProtos.CoprocessorServiceRequest coprocessorServiceRequest) throws ServiceException {
		throw new UnsupportedOperationException("execRegionServerService(rpcController,coprocessorServiceRequest) not supported");
	}

	@Override
	public ClientProtos.MultiResponse multi(RpcController rpcController, ClientProtos.MultiRequest multiRequest) throws ServiceException {
		throw new UnsupportedOperationException("multi(rpcController,multiRequest) not supported");
	}

	@Override
	public ClientProtos.GetResponse get(RpcController rpcController, ClientProtos.GetRequest getRequest) throws ServiceException {
		throw new UnsupportedOperationException("get(rpcController,getRequest) not supported");
	}

}

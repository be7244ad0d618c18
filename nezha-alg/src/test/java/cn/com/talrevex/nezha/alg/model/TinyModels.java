/*
 * Builds the two model files the prediction tests load: a TensorFlow SavedModel, made with the TF
 * Java graph API and the framework protobuf builders, and an ONNX model whose protobuf bytes are
 * put together by hand. Both compute the sigmoid of the sum along axis 1, so a row's score follows
 * from its inputs. The byte helpers build from the bottom up: varint encodes numbers, field and
 * varintField add protobuf tags, node, attrInt, attrInts and valueInfo build messages from those,
 * and concat joins each step in order.
 */
package cn.com.talrevex.nezha.alg.model;

import org.tensorflow.DataType;
import org.tensorflow.Graph;
import org.tensorflow.Output;
import org.tensorflow.Tensor;
import org.tensorflow.Tensors;
import org.tensorflow.framework.MetaGraphDef;
import org.tensorflow.framework.SavedModel;
import org.tensorflow.framework.SignatureDef;
import org.tensorflow.framework.TensorInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small models written by the tests: a TF SavedModel and an ONNX model, each giving
 * prob = sigmoid(sum of the row).
 */
final class TinyModels {

    private TinyModels() {
    }

    /**
     * SavedModel (tag "serve", signature "serving_default", input "feat_vals", output "prob") in
     * dir/1; intInput makes the input int32.
     */
    static File savedModel(File dir, boolean intInput) throws Exception {
        byte[] graphDef;
        // The graph and the axis tensor are both closed once the GraphDef bytes are taken.
        try (Graph g = new Graph(); Tensor<Integer> axis = Tensors.create(1)) {
            Output<?> x = g.opBuilder("Placeholder", "feat_vals")
                    .setAttr("dtype", intInput ? DataType.INT32 : DataType.FLOAT).build().output(0);
            // For int input a Cast to float sits between the placeholder and the sum, so Sum and
            // Sigmoid always work on floats.
            if (intInput) {
                x = g.opBuilder("Cast", "to_float").addInput(x).setAttr("SrcT", DataType.INT32)
                        .setAttr("DstT", DataType.FLOAT).build().output(0);
            }
            Output<?> a = g.opBuilder("Const", "axis").setAttr("dtype", DataType.INT32).setAttr("value", axis)
                    .build().output(0);
            // Summing over axis 1 reduces each row to one value; the Sigmoid node named prob turns
            // it into the output.
            Output<?> sum = g.opBuilder("Sum", "sum").addInput(x).addInput(a).build().output(0);
            g.opBuilder("Sigmoid", "prob").addInput(sum).build();
            graphDef = g.toGraphDef();
        }
        // The tensor names point at output 0 of the placeholder and of the Sigmoid node.
        SignatureDef sig = SignatureDef.newBuilder()
                .putInputs("feat_vals", TensorInfo.newBuilder().setName("feat_vals:0")
                        .setDtype(intInput ? org.tensorflow.framework.DataType.DT_INT32
                                : org.tensorflow.framework.DataType.DT_FLOAT).build())
                .putOutputs("prob", TensorInfo.newBuilder().setName("prob:0")
                        .setDtype(org.tensorflow.framework.DataType.DT_FLOAT).build())
                .setMethodName("tensorflow/serving/predict").build();
        MetaGraphDef meta = MetaGraphDef.newBuilder()
                .setMetaInfoDef(MetaGraphDef.MetaInfoDef.newBuilder().addTags("serve"))
                .setGraphDef(org.tensorflow.framework.GraphDef.parseFrom(graphDef))
                .putSignatureDef("serving_default", sig).build();
        // The numbered subfolder holds the version; dir itself is returned, so callers load the
        // parent.
        File version = new File(dir, "1");
        version.mkdirs();
        Files.write(new File(version, "saved_model.pb").toPath(),
                SavedModel.newBuilder().setSavedModelSchemaVersion(1).addMetaGraphs(meta).build().toByteArray());
        return dir;
    }

    /**
     * ONNX model (opset 11): inputs input_s int32 [N,S] and input_m int32 [N,M,L] (not used),
     * output prob = sigmoid(sum over input_s's row).
     */
    static byte[] onnxModel() {
        // Cast, ReduceSum over axis 1 without kept dims, then Sigmoid; input_m is declared but
        // feeds no node.
        byte[] graph = concat(
                field(1, node(new String[]{"input_s"}, "s_float", "Cast", attrInt("to", 1))),
                field(1, node(new String[]{"s_float"}, "s_sum", "ReduceSum", concat(attrInts("axes", 1),
                        attrInt("keepdims", 0)))),
                field(1, node(new String[]{"s_sum"}, "prob", "Sigmoid", new byte[0])),
                field(2, "tiny".getBytes(StandardCharsets.UTF_8)),
                field(11, valueInfo("input_s", 6, "N", "S")),
                field(11, valueInfo("input_m", 6, "N", "M", "L")),
                field(12, valueInfo("prob", 1, "N")));
        // The outer message wraps the graph; its last field holds the opset import with version
        // 11.
        return concat(varintField(1, 7), field(2, "test".getBytes(StandardCharsets.UTF_8)), field(7, graph),
                field(8, concat(field(1, new byte[0]), varintField(2, 11))));
    }

    /**
     * Inputs come first, one length-delimited field each, then the output, a name made as op +
     * "_node", the op type and any attributes.
     */
    private static byte[] node(String[] inputs, String output, String op, byte[] attrs) {
        byte[] ret = new byte[0];
        for (String in : inputs) {
            ret = concat(ret, field(1, in.getBytes(StandardCharsets.UTF_8)));
        }
        ret = concat(ret, field(2, output.getBytes(StandardCharsets.UTF_8)),
                field(3, (op + "_node").getBytes(StandardCharsets.UTF_8)),
                field(4, op.getBytes(StandardCharsets.UTF_8)));
        return concat(ret, attrs);
    }

    private static byte[] attrInt(String name, long v) {
        // attrInts below differs only in the value's field number and the trailing tag.
        return field(5, concat(field(1, name.getBytes(StandardCharsets.UTF_8)), varintField(3, v), varintField(20, 2)));
    }

    private static byte[] attrInts(String name, long v) {
        return field(5, concat(field(1, name.getBytes(StandardCharsets.UTF_8)), varintField(8, v), varintField(20, 7)));
    }

    /**
     * Each dimension is a symbolic name (N, S, M, L) nested in a field of its own; inside the
     * tensor type the shape follows the element type.
     */
    private static byte[] valueInfo(String name, int elemType, String... dims) {
        byte[] shape = new byte[0];
        for (String d : dims) {
            shape = concat(shape, field(1, field(2, d.getBytes(StandardCharsets.UTF_8))));
        }
        byte[] tensorType = concat(varintField(1, elemType), field(2, shape));
        return concat(field(1, name.getBytes(StandardCharsets.UTF_8)), field(2, field(1, tensorType)));
    }

    private static byte[] field(int number, byte[] value) {
        // The tag is number << 3 with wire type 2 (length-delimited), then the length as a varint;
        // field(2, "tiny") starts with 0x12 0x04.
        return concat(varint((number << 3) | 2), varint(value.length), value);
    }

    private static byte[] varintField(int number, long value) {
        // Wire type 0, so the tag's low bits are 0 and the value follows as a varint;
        // varintField(1, 7) is 0x08 0x07.
        return concat(varint(number << 3), varint(value));
    }

    private static byte[] varint(long v) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Seven bits per byte, lowest group first, high bit set on every byte but the last: 300
        // gives 0xAC 0x02.
        while ((v & ~0x7FL) != 0) {
            out.write((int) ((v & 0x7F) | 0x80));
            // The unsigned shift lets a negative value run out too, after ten bytes.
            v >>>= 7;
        }
        out.write((int) v);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        // Joins the arrays in argument order, which keeps nested fields in the order they were
        // written.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}

/*
 * Stands in for the ski sensor analysis server of the Rossignol module (RemoteSkimeterService.BASE_URL,
 * https://api.example/skimeter-services/). The real analysis of a run cannot be redone here, so each answer is a
 * plain computation from the run the app sends (protobuf skimeter.AnalyseRequest): medians, spreads, quantiles and
 * counts of its gyroscope samples and GPS speeds. Each analysis is kept in the DataStore (rossignol/analyses/).
 */
package fr.zenberel.stub.backend;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import skimeter.Skimeter.AnalyseRequest;
import skimeter.Skimeter.AnalyseResponse;

final class RossignolApi {
    private RossignolApi() {}

    static void register() {
        StubBackend.route("POST", "/skimeter-services/analyse", RossignolApi::analyse);
    }

    private static Response analyse(Request request) throws Exception {
        AnalyseRequest run = AnalyseRequest.parseFrom(request.body());
        List<AnalyseRequest.GyroscopeMeasure> gyro = run.getGyroscopeMeasuresList();
        double[] y = gyro.stream().mapToDouble(AnalyseRequest.GyroscopeMeasure::getY).toArray();
        double[] z = gyro.stream().mapToDouble(AnalyseRequest.GyroscopeMeasure::getZ).toArray();
        double[] absZ = Arrays.stream(z).map(Math::abs).toArray();
        double[] speeds = run.getGpsLocationsList().stream().mapToDouble(AnalyseRequest.Location::getSpeed).toArray();

        // a turn: the rotation rate around z changes sign
        int turns = 0;
        for (int i = 1; i < z.length; i++) {
            if (Math.signum(z[i]) != 0 && Math.signum(z[i]) == -Math.signum(z[i - 1])) turns++;
        }
        double seconds = gyro.size() < 2 ? 0 : (gyro.get(gyro.size() - 1).getTimestamp() - gyro.get(0).getTimestamp()) / 1000.0;
        double speedMedian = quantile(speeds, 0.5);
        double absZMedian = quantile(absZ, 0.5);

        AnalyseResponse answer = AnalyseResponse.newBuilder()
                .setSkierClass(1 + (int) Math.min(4, speedMedian / 5)) // classes 1..5, by 5 m/s of median speed
                .setScore((float) (speedMedian * absZMedian))
                .setNumberOfTurns(turns)
                .setTurnPeriod(turns == 0 ? 0 : (float) (seconds / turns))
                .setPower((float) Arrays.stream(z).map(v -> v * v).average().orElse(0))
                .setSpeedMedian((float) speedMedian)
                .setGyrYStd((float) std(y))
                .setGyrYTurnPeak((float) Arrays.stream(y).map(Math::abs).max().orElse(0))
                .setGyrZAbsMedian((float) absZMedian)
                .setGyrZSkew((float) skew(z))
                .setGyrZStd((float) std(z))
                .setGyrZQ70((float) quantile(z, 0.70))
                .setGyrZQ85((float) quantile(z, 0.85))
                .build();

        Map<String, Object> kept = new LinkedHashMap<>();
        kept.put("skimeterCount", run.getSkimeterCount());
        kept.put("skimeterTime", run.getSkimeterTime());
        kept.put("gyroscopeMeasures", gyro.size());
        kept.put("gpsLocations", speeds.length);
        kept.put("numberOfTurns", turns);
        kept.put("speedMedian", speedMedian);
        long start = run.getGpsLocationsCount() > 0 ? run.getGpsLocations(0).getTimestamp() : 0;
        DataStore.write("rossignol/analyses/" + start + ".json", kept);
        return Response.bytes(answer.toByteArray(), "application/protobuf");
    }

    /** Linear interpolation between the sorted values; 0 for none. */
    static double quantile(double[] values, double q) {
        if (values.length == 0) return 0;
        double[] sorted = values.clone();
        Arrays.sort(sorted);
        double position = q * (sorted.length - 1);
        int below = (int) Math.floor(position);
        int above = Math.min(below + 1, sorted.length - 1);
        return sorted[below] + (position - below) * (sorted[above] - sorted[below]);
    }

    static double std(double[] values) {
        double mean = Arrays.stream(values).average().orElse(0);
        return Math.sqrt(Arrays.stream(values).map(v -> (v - mean) * (v - mean)).average().orElse(0));
    }

    static double skew(double[] values) {
        double mean = Arrays.stream(values).average().orElse(0);
        double std = std(values);
        return std == 0 ? 0 : Arrays.stream(values).map(v -> Math.pow((v - mean) / std, 3)).average().orElse(0);
    }
}

package app.content.catalog;

public class PointInPolygon {
    // xCoords & yCoords should be correspond openly and not connected. For Example first point
    // will be contains in xCoords[0] & yCoords[0] and second point will be contains in
    // xCoords[1] & yCoords[1]. Also assuming Last point will be connected to the first point
    // in polygon.
    public double[] yCoords = null;
    public double[] xCoords = null;
    public int vertexCount = 0;

    /**
     * vertexCount must not exceed either array's length; a count of 0 makes contains return false.
     */
    public PointInPolygon(double[] x, double[] y, int vertexCount) {
        this.xCoords = x;
        this.yCoords = y;
        this.vertexCount = vertexCount;
    }

    /**
     * This method check that incoming point is contained within this polygon by performing
     * ray casting algorithm. This basically forms a ray outward from the point to the left
     * and counts the number of times the ray crosses the lines of the polygon. An odd
     * number means the point is inside the polygon, an even number means it is outside.
     * @param pointx x-co-oridinate of point which needs to be validate.
     * @param pointy y-co-oridinate of point which needs to be validate.
     * @return true: if point contains in Polygon
     *         false: if point in not contains in Polygon
     */
    public boolean contains(double pointx, double pointy)
    {
        int i, j = vertexCount - 1;
        boolean isPointInsideOfPolygon = false;
        for (i = 0; i < vertexCount; i++)  {
            // The half-open test, below on one end and at or above on the other, counts a vertex
            // at the ray's height once. It also skips horizontal edges, so the division below
            // never divides by zero.
            if((yCoords[i]<pointy && yCoords[j]>=pointy || yCoords[j]<pointy && yCoords[i]>=pointy) &&
                    (xCoords[i]+(pointy-yCoords[i])/(yCoords[j]-yCoords[i])*(xCoords[j]-xCoords[i])<pointx)) {
                isPointInsideOfPolygon = !isPointInsideOfPolygon;
            }
            j = i;
        }
        return isPointInsideOfPolygon;
    }
}

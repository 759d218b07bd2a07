/**
 * A 3x3 matrix for 2D points: rotation and scale in the upper 2x2, translation in the last column.
 */
public class Matrix33 {
  public float[][] m={{1,0,0},{0,1,0},{0,0,1}};

  public static Vector2 multiply(Matrix33 a,Vector2 v) {
    return new Vector2(a.m[0][0]*v.x+a.m[0][1]*v.y+a.m[0][2],
                       a.m[1][0]*v.x+a.m[1][1]*v.y+a.m[1][2]);
  }

  public static Matrix33 multiply(Matrix33 a,Matrix33 b) {
    Matrix33 r=new Matrix33();
    for(int i=0;i<3;i++) for(int j=0;j<3;j++) {
      r.m[i][j]=a.m[i][0]*b.m[0][j]+a.m[i][1]*b.m[1][j]+a.m[i][2]*b.m[2][j];
    }
    return r;
  }
}
